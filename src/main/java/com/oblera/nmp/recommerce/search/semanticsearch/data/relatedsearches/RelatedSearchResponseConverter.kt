package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

/**
 * Turns a related searches response into the suggestions shown with the results.
 * queryUsedForSuggestions is empty when the suggestions were asked for without search text.
 */
interface RelatedSearchResponseConverter {
    fun convertToRelatedSearchSuggestionsModel(
        queryUsedForSuggestions: String = "",
        relatedSearchSuggestionsResponse: RelatedSearchSuggestionsResponse,
    ): RelatedSearchSuggestionsModel
}
