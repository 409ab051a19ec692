package com.oblera.nmp.foundation.adinput.confirmation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Describes the order summary inside a confirmation response. Order lines, price label and price
 * value are required text, while title and receipt info may be null.
 */
data class AdConfirmationSummaryModel(
    @field:JsonProperty("title")
    val title: String?,
    @field:JsonProperty("order-lines")
    val orderList: List<String>,
    @field:JsonProperty("price-label")
    val priceLabel: String,
    @field:JsonProperty("price-value")
    val priceValue: String,
    @field:JsonProperty("receipt-info")
    val receiptInfo: String?
)
