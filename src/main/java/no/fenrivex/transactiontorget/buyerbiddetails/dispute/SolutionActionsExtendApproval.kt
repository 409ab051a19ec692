/*
 * Pairs a required Confirmation with a text string; both fields are non-nullable.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class SolutionActionsExtendApproval(
    @field:JsonProperty("confirmation") val confirmation: Confirmation,
    @field:JsonProperty("text") val text: String,
)
