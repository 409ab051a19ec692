/*
 * Jackson-bound confirmation content: a title, body text and the abort and confirm actions beneath
 * them.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Confirmation(
    @JsonProperty("actions")
    val actions: Actions,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("title")
    val title: String
)
