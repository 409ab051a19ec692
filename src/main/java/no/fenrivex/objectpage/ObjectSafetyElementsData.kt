/*
 * Holds safety details for an object, with Jackson mapping kebab-case JSON keys onto these
 * properties.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so a key missing from the JSON leaves its property null.
 */
data class ObjectSafetyElementsData(
    @JsonProperty("warranty") val warranty: Warranty?,
    @JsonProperty("conditional-report") val conditionalReport: ConditionalReport?,
    @JsonProperty("service-plan-followed") val servicePlanFollowed: Boolean?,
    @JsonProperty("exchange-policy") val exchangePolicy: Boolean?,
    @JsonProperty("claim") val claim: Claim?,
    @JsonProperty("trade-association") val tradeAssociation: TradeAssociation?,
    @JsonProperty("premium") val premium: Premium?
)
