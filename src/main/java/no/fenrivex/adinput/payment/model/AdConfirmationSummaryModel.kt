/*
 * Holds the summary nested in a confirmation response, bound by Jackson from hyphenated keys.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdConfirmationSummaryModel(
        @JsonProperty("title")
        val title: String?,
        @JsonProperty("order-lines")
        val orderList: List<String>,
        @JsonProperty("price-label")
        val priceLabel: String,
        @JsonProperty("price-value")
        val priceValue: String,
        @JsonProperty("receipt-info")
        val receiptInfo: String?
)
