/*
 * Non-null display form of one related search: its term and any preview image URLs.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class RelatedSearchSuggestionModel(
    val searchTerm: String,
    val searchResultImageUrls: List<String> = emptyList(),
)
