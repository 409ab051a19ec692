/*
 * Lists the problem-resolution actions. Either proposeSettlement or startDispute may be null,
 * unlike the non-null fields of the delivery classes.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ProblemResolverActions(
    @JsonProperty("proposeSettlement") val proposeSettlement: ProposeSettlement?,
    @JsonProperty("startDispute") val startDispute: ProblemResolverStartDispute?,
)
