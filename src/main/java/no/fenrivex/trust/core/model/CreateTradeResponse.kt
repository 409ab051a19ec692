package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class that contains both tradeId and tradeToken
 *
 * Example of a response
 * "tradeId": "555e95d8-a89c-3a85-a692-06ee874f7e01",
 * "tradeToken": "Jane Doe"
 */
data class CreateTradeResponse @JsonCreator constructor(
    @JsonProperty("tradeId")
    val tradeId: String,
    @JsonProperty("tradeToken")
    val tradeToken: String
)
