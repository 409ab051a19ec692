package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The abort action of a confirmation: only its label.
 */
data class Abort(
    @JsonProperty("text")
    val text: String
)
