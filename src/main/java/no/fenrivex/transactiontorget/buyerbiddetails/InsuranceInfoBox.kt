/*
 * Models an insurance info box with a title, Detail entries, a provider name and optional actions.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only actions is nullable.
 */
data class InsuranceInfoBox(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("details")
    val details: List<Detail>,
    @JsonProperty("provider")
    val provider: String,
    @JsonProperty("actions")
    val actions: InsuranceInfoBoxActions?
)
