package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One line of an insurance info box, shown next to a check mark.
 */
data class Detail(
    @JsonProperty("text")
    val text: String
)
