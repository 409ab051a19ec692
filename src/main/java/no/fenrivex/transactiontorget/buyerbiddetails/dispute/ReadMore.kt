/*
 * Holds a link and its text from the keys "link" and "text", and Jackson matches them by key, not
 * by property order.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ReadMore(
    @field:JsonProperty("link")
    val link: String,

    @field:JsonProperty("text")
    val text: String
)
