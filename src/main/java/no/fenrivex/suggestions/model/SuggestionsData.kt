package no.fenrivex.suggestions.model

/**
 * Suggestions for an item page: the sections by id, in the order the service sent them, or nothing.
 */
sealed class SuggestionsData {
    data class ActiveContent(val suggestionsMap: Map<String, Suggestion>) : SuggestionsData()

    data object NoActiveContent : SuggestionsData()
}
