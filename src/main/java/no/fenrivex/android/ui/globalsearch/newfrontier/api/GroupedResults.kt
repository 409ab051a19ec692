/*
 * One titled group of search results, mapped from the JSON fields groupingHeader and results.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class GroupedResults(
    @JsonProperty("groupingHeader")
    val groupingHeader: String,
    @JsonProperty("results")
    val results: List<Result>
)
