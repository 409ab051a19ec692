package no.fenrivex.android.clientmessage.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * A button of a client message: its label, what it does and, for a web link, where it goes.
 */
data class ClientMessageAction @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("type") val type: ClientMessageActionType,
    @JsonProperty("url") val url: String?,
) : Serializable
