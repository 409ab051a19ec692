package no.fenrivex.suggestions.model

/**
 * Ids of suggestion sections the app treats specially.
 */
enum class SuggestionIds(val value: String) {
    RECENTLY_VIEWED("recently-viewed"),
}
