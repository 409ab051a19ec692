/*
 * The response's timing value and tracking object; either may be missing, so both are nullable.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class MetaData(
    @JsonProperty("timing")
    val timing: Int?,
    @JsonProperty("tracking")
    val tracking: Tracking?
)
