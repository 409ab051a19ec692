/*
 * Holds a form's widget sections plus an optional client message, and exposes that message's
 * displayable only when it reports that an update is required.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.clientmessage.model.ClientMessage

class AdInputModel @JsonCreator constructor(
  @JsonProperty("sections") val sections: List<AdInputWidgetSection>?,
  @JsonProperty("client-message") val clientMessage: ClientMessage?
) {
  val updateRequiredMessage get() = if (clientMessage?.displayable?.isUpdateRequired() == true) {
    clientMessage.displayable
  } else null
}
