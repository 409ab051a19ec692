/*
 * Jackson models for the transactions overview. Unknown JSON properties are ignored, and missing
 * groups or lists become empty, so an empty object parses to no transactions at all. Selling and
 * buying entries differ: only buying entries carry a required transactionId and an amount.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user's transactions as sellers and as buyers, each split into active and finished ones, and
 * the tab ("SELL" or "BUY") the overview should open on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Transactions(
    @JsonProperty("selling") val selling: TransactionGroup<SellingTransaction> = TransactionGroup(),
    @JsonProperty("buying") val buying: TransactionGroup<BuyingTransaction> = TransactionGroup(),
    @JsonProperty("tabPosition") val tabPosition: String? = null,
)

/**
 * Shared by both sides: activeTransactions reads "active" and finishedTransactions reads
 * "finished".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionGroup<T>(
    @JsonProperty("active") val activeTransactions: List<T> = emptyList(),
    @JsonProperty("finished") val finishedTransactions: List<T> = emptyList(),
)

/**
 * A missing title or statusString becomes an empty string, while status stays null when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellingTransaction(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("statusString") val statusString: String = "",
    @JsonProperty("status") val status: String? = null,
)

/**
 * transactionId and adId are required, so a buying entry without them fails to parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyingTransaction(
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("amountString") val amountString: String = "",
    @JsonProperty("statusString") val statusString: String = "",
)
