/*
 * Holds one JSON object that pairs a Confirmation value under the key "confirmation" with a
 * display string under the key "text".
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ExtendApproval(
    @field:JsonProperty("confirmation")
    val confirmation: Confirmation,

    @field:JsonProperty("text")
    val text: String
)
