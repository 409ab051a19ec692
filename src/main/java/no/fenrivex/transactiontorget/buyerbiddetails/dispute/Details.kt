/*
 * Wraps the ordered list of Step entries read from the steps key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Details(
    @JsonProperty("steps")
    val steps: List<Step>
)
