/*
 * Holds serializable screen arguments, where only transactionId is required, paymentProcess
 * defaults to false and adId to null.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyerBidDetailsState(
    @field:JsonProperty val transactionId: String,
    @field:JsonProperty val paymentProcess: Boolean = false,
    @field:JsonProperty val adId: Long? = null
)
