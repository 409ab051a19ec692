/*
 * Payment info read from JSON: a title and a list of Detail entries.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class SafePaymentInfo(
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("details") val details: List<Detail>
)
