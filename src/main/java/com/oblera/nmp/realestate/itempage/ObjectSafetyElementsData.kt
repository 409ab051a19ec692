/*
 * Holds a listing's safety details as read by Jackson from JSON. Each field maps to a hyphenated
 * key and is nullable, so a listing may carry any subset of them.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Two fields are plain Boolean flags, and the other five are nested objects such as Premium.
 */
@StabilityInferred(parameters = 1)
internal data class ObjectSafetyElementsData(
    @JsonProperty("warranty") val warranty: Warranty?,
    @JsonProperty("conditional-report") val conditionalReport: ConditionalReport?,
    @JsonProperty("service-plan-followed") val servicePlanFollowed: Boolean?,
    @JsonProperty("exchange-policy") val exchangePolicy: Boolean?,
    @JsonProperty("claim") val claim: Claim?,
    @JsonProperty("trade-association") val tradeAssociation: TradeAssociation?,
    @JsonProperty("premium") val premium: Premium?
)
