/*
 * Result of creating a trade, holding the trade id and token as non-null strings.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CreateTradeResponse @JsonCreator constructor(
    @field:JsonProperty("tradeId") val tradeId: String,
    @field:JsonProperty("tradeToken") val tradeToken: String
)
