package com.oblera.nmp.recommerce.search.semanticsearch.ui

/**
 * What the semantic search screens ask the view model to do.
 */
sealed interface SemanticSearchAction

/**
 * Searches for searchText; aiGeneratedSuggestion tells tracking the text came from a suggestion.
 */
data class SetSearchText(
    val searchText: String,
    val aiGeneratedSuggestion: Boolean = false,
) : SemanticSearchAction

/**
 * Runs the current search again after an error.
 */
data object RetrySearch : SemanticSearchAction
