package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The dealer's eDialog chat: where to ask whether the chat is open, and the chat page itself.
 */
data class EDialogChatData(
    @JsonProperty("availabilityUrl") val availabilityUrl: String,
    @JsonProperty("chatUrl") val chatUrl: String,
)
