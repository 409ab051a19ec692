/*
 * Wraps the actions object of the approve-item section for Jackson JSON binding.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ApproveItemSection(
    @JsonProperty("actions") val actions: ApproveItemSectionActions
)
