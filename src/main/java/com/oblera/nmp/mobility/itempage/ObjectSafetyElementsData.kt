/*
 * Holds the safety sections of an item page as Jackson-mapped fields; every property is nullable
 * and defaults to null, so any key missing from the JSON stays null.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectSafetyElementsData(
    @JsonProperty("warranty") val warranty: Warranty? = null,
    @JsonProperty("conditional-report") val conditionalReport: ConditionalReport? = null,
    @JsonProperty("service-plan-followed") val servicePlanFollowed: Boolean? = null,
    @JsonProperty("exchange-policy") val exchangePolicy: Boolean? = null,
    @JsonProperty("claim") val claim: Claim? = null,
    @JsonProperty("trade-association") val tradeAssociation: TradeAssociation? = null,
    @JsonProperty("premium") val premium: Premium? = null
)
