/*
 * Holds a receipt's bid, shipping, VAT and total as Fee values, each declared non-null and mapped
 * from same-named JSON keys.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.Fee

data class ReceiptItems(
    @JsonProperty("bid") val bid: Fee,
    @JsonProperty("shipping") val shipping: Fee,
    @JsonProperty("vat") val vat: Fee,
    @JsonProperty("total") val total: Fee,
)
