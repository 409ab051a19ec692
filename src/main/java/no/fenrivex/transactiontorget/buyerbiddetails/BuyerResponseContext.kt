/*
 * Carries the ad id, transaction id and transaction state, each bound to its identically named
 * JSON key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class BuyerResponseContext(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("transactionState") val transactionState: TransactionState
)
