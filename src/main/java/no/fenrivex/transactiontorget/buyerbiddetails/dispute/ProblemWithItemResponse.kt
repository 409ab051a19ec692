/*
 * Acts as the top-level wrapper, and its only field is a Sections value read from the JSON key
 * "sections".
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ProblemWithItemResponse(
    @field:JsonProperty("sections")
    val sections: Sections
)
