package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Top-level response with grouped result sections plus one metadata block.
 */
@StabilityInferred(parameters = 0)
data class NewFrontierResult(
    @JsonProperty("results")
    val results: List<GroupedResults>,
    @JsonProperty("metaData")
    val metaData: MetaData
)
