/*
 * Carries a text string and a link string from the JSON keys "text" and "link", the same shape as
 * LostItem.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class RaiseDispute(
    @field:JsonProperty("text")
    val text: String,

    @field:JsonProperty("link")
    val link: String
)
