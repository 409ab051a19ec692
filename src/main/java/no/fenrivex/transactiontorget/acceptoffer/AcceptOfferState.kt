package no.fenrivex.transactiontorget.acceptoffer

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The transaction whose offer the seller accepts, and whether the page is opened within the
 * identity check (KYC) flow, which shows the step indicator.
 */
data class AcceptOfferState(
    @field:JsonProperty val transactionId: String,
    @field:JsonProperty val isKYCFlow: Boolean = false,
)
