/*
 * Holds the actions object parsed from JSON for problem resolution.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ProblemResolver(
    @JsonProperty("actions") val actions: ProblemResolverActions,
)
