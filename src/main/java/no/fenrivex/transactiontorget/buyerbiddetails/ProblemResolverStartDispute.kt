package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The problem resolver's choice to ask customer service for help.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProblemResolverStartDispute(
    @JsonProperty("text") val text: String = "",
)

/**
 * The problem resolver's choice to settle with the other party (for example at a new price).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProposeSettlement(
    @JsonProperty("text") val text: String = "",
)
