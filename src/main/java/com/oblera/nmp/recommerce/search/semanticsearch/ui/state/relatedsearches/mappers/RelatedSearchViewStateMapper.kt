/*
 * Turns a related-search suggestions model into one of three view states, chosen by matching the
 * model's suggestionType string against the lowerCase values of RelatedSearchViewTypes. Image
 * suggestions become an image view state and text suggestions become a text-only one. An image
 * type with an empty list, or any unrecognised type, falls back to the banner state, so the caller
 * always gets a view state back.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers

import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewStateViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewStateViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchesBannerViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchesViewState

import no.fenrivex.android.util.crashes.AssertUtils

class RelatedSearchViewStateMapper {

    fun getRelatedSearchViewState(relatedSearchSuggestionsModel: RelatedSearchSuggestionsModel): RelatedSearchesViewState {
        // The match is on the exact string, so a type that differs from a lowerCase value only in
        // letter case falls through to the else branch.
        return when (relatedSearchSuggestionsModel.suggestionType) {
            RelatedSearchViewTypes.TEXT_SEARCH_TERMS_WITH_IMAGES.lowerCase -> {
                // An image suggestion type with no suggestions yields the banner instead of an
                // empty image row.
                if (relatedSearchSuggestionsModel.relatedSearchSuggestions.isEmpty()) {
                    RelatedSearchesBannerViewState
                } else {
                    RelatedSearchWithImagesViewStateViewState(
                        id = relatedSearchSuggestionsModel.id,
                        suggestions = relatedSearchSuggestionsModel.relatedSearchSuggestions.map {
                            RelatedSearchItemViewState(
                                searchResultImageUrls = it.searchResultImageUrls,
                                searchTerm = it.searchTerm,
                            )
                        },
                        queryUsedForSuggestions = relatedSearchSuggestionsModel.queryUsedForSuggestions,
                    )
                }
            }
            // Unlike the image branch, this one does not check for an empty list, so no
            // suggestions gives a text-only state with no terms. Only the search terms are kept,
            // image URLs are dropped, and aiGenerated is carried over.
            RelatedSearchViewTypes.TEXT_SEARCH_TERMS.lowerCase -> {
                RelatedSearchTextOnlyViewStateViewState(
                    id = relatedSearchSuggestionsModel.id,
                    queryUsedForSuggestions = relatedSearchSuggestionsModel.queryUsedForSuggestions,
                    suggestions = relatedSearchSuggestionsModel.relatedSearchSuggestions.map { it.searchTerm },
                    aiGenerated = relatedSearchSuggestionsModel.aiGenerated,
                )
            }
            else -> {
                // The unknown type is reported without throwing, and the banner state is then
                // returned.
                AssertUtils.sendException(
                    IllegalArgumentException("RelatedSearchViewStateMapper :: Unknown related search suggestion type: ${relatedSearchSuggestionsModel.suggestionType}"),
                )
                RelatedSearchesBannerViewState
            }
        }
    }
}
