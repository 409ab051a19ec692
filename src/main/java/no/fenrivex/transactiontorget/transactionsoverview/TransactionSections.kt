/*
 * Binds the JSON sections block to a header, transactions and an optional KYC part; only kyc may
 * be absent.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.Kyc

data class TransactionSections(
    @JsonProperty("head") val header: Header,
    @JsonProperty("transactions") val transactions: Transactions,
    @JsonProperty("kyc") val kyc: Kyc?,
)
