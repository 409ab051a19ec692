/*
 * Display model for a block of related searches. shouldDisplay defaults to true, and the converter
 * sets it false only when the suggestion type is missing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class RelatedSearchSuggestionsModel(
    val id: String = "",
    val suggestionType: String,
    val shouldDisplay: Boolean = true,
    val queryUsedForSuggestions: String = "",
    val relatedSearchSuggestions: List<RelatedSearchSuggestionModel> = emptyList(),
    val aiGenerated: Boolean = false,
)
