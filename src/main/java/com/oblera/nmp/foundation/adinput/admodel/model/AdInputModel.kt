/*
 * Holds the backend-defined AdInput form as optional sections plus an optional client message,
 * built by Jackson.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.clientmessage.model.ClientMessage

/**
 * A model of the full AdInput as defined by the backend.
 */
class AdInputModel
    @JsonCreator constructor(
    @field:JsonProperty("sections") val sections: List<AdInputWidgetSection>?,
    @field:JsonProperty("client-message") val clientMessage: ClientMessage?
) {
    // Non-null only when the message's displayable part exists and requires an update; it is
    // recomputed on each read.
    val updateRequiredMessage: ClientMessage?
        get() = clientMessage?.displayable?.takeIf { it.isUpdateRequired() }
}
