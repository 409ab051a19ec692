/*
 * Jackson maps the JSON fields text and confirmation into this immutable pair of a label and a
 * Confirmation.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation

data class CancelSettlement(
    @JsonProperty("text") val text: String,
    @JsonProperty("confirmation") val confirmation: Confirmation
)
