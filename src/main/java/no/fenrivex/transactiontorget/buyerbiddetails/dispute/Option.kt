/*
 * Holds three strings from one JSON object (reason, solutionId and value), each bound to the key
 * named in its @field:JsonProperty, and data-class equality compares all three.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class Option(
    @field:JsonProperty("reason")
    val reason: String,

    @field:JsonProperty("solutionId")
    val solutionId: String,

    @field:JsonProperty("value")
    val value: String
)
