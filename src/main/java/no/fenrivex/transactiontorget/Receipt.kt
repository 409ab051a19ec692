package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.selleraddetails.ReceiptItems

/**
 * The seller's receipt for a sale: its lines and when the money is paid out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Receipt(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("payoutDate") val payoutDate: String? = null,
    @JsonProperty("items") val items: ReceiptItems,
)
