/*
 * Identifies a seller's ad and its transaction state. The transaction id and the KYC flag may be
 * null.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState

/**
 * The JSON key "sellerCompletedKyc" binds to the differently cased sellerCompletedKYC, so the
 * annotation must stay.
 */
data class SellerResponseContext(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionId") val transactionId: String?,
    @JsonProperty("transactionState") val transactionState: TransactionState,
    @JsonProperty("sellerCompletedKyc") val sellerCompletedKYC: Boolean?
)
