/*
 * Per-step action targets; both are nullable, so a step may carry either, both or neither.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class DetailsStepAction(
    @JsonProperty("contactCustomerSupport")
    val contactCustomerSupport: ContactCustomerSupport?,
    @JsonProperty("lostItem")
    val lostItem: LostItem?
)
