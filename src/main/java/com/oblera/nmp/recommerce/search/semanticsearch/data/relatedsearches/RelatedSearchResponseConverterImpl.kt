/*
 * Maps a related-search network response to the display model, filling defaults for missing
 * fields. A response without a suggestion type is logged as an error and becomes a model marked
 * not to display.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper

@StabilityInferred(parameters = 0)
class RelatedSearchResponseConverterImpl(private val nmpLogWrapper: NmpLogWrapper) :
    RelatedSearchResponseConverter {
    override fun convertToRelatedSearchSuggestionsModel(
        queryUsedForSuggestions: String,
        relatedSearchSuggestionsResponse: RelatedSearchSuggestionsResponse,
    ): RelatedSearchSuggestionsModel {
        val response = relatedSearchSuggestionsResponse
        // suggestionType is the only field that decides between the two branches. A missing id
        // falls back to a fixed string, a missing term to empty, and missing lists or aiGenerated
        // to empty or false.
        return response.suggestionType?.let { suggestionType ->
            RelatedSearchSuggestionsModel(
                id = response.id ?: "related_search_suggestions_id",
                suggestionType = suggestionType,
                queryUsedForSuggestions = queryUsedForSuggestions,
                relatedSearchSuggestions =
                response.searchTermSuggestions?.map {
                    RelatedSearchSuggestionModel(
                        searchTerm = it.searchTerm.orEmpty(),
                        searchResultImageUrls = it.searchResultImageUrls ?: emptyList(),
                    )
                } ?: emptyList(),
                aiGenerated = response.aiGenerated ?: false,
            )
        } ?: run {
            nmpLogWrapper.e(this, IllegalStateException("Suggestion type is null"))
            // This fallback keeps the result non-null. It is the only path in this converter that
            // sets shouldDisplay to false.
            RelatedSearchSuggestionsModel(suggestionType = "", shouldDisplay = false)
        }
    }
}
