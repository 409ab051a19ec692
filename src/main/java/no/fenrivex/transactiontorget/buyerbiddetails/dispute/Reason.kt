/*
 * JSON-bound record pairing a title and notSelectedText string with a list of Option entries.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Reason(
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("notSelectedText") val notSelectedText: String,
    @field:JsonProperty("options") val options: List<Option>,
)
