/*
 * Jackson-mapped wrapper whose "actions" JSON object holds the report-problem action.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ProblemWithItem(
    @JsonProperty("actions")
    val actions: ProblemWithItemAction,
)
