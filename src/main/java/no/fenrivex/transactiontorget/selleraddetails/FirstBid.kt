/*
 * Holds a first-bid entry read from JSON by Jackson, where the "text" key fills title, alongside a
 * disabled flag and a confirmation.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.transactiontorget.Confirmation

data class FirstBid(
    @JsonProperty("text")
    val title: String,
    @JsonProperty("disabled")
    val disabled: Boolean,
    @JsonProperty("confirmation")
    val confirmation: Confirmation
)
