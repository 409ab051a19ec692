/*
 * Customer support payload read by Jackson: title, step details, a reason and an ordered solutions
 * list.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class CustomerSupport(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("details")
    val details: Details,
    @JsonProperty("reason")
    val reason: Reason,
    @JsonProperty("solutions")
    val solutions: List<Solution>
)
