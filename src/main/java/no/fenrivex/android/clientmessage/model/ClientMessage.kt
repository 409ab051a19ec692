package no.fenrivex.android.clientmessage.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

import no.fenrivex.kotlinext.isNotNullOrEmpty

data class ClientMessage @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("body") val body: String?,
    @JsonProperty("type") val type: ClientMessageType,
    @JsonProperty("actions") val actions: List<ClientMessageAction>?
) : Serializable {
    val displayable: ClientMessage?
        get() = this.takeIf { it.isDisplayable() }

    /**
     * Either a title or a body is enough. Both null or empty, or an UNKNOWN type, makes
     * displayable null.
     */
    private fun isDisplayable() = (title.orEmpty() + body.orEmpty()).isNotNullOrEmpty() && type != ClientMessageType.UNKNOWN
    fun isUpdateRequired() = type == ClientMessageType.REQUIRES_UPDATE
}
