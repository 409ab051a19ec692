/*
 * Builds the flat item list for the semantic search screen, interleaving result cells with a
 * related-searches section and a feedback section. Results are walked in order. The related
 * section goes before the result at index 4, and the feedback section goes before the one at index
 * 20. If there are too few results to reach those positions, the fallback helpers append the
 * sections at the end, related first, so each section appears at most once.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFeedbackSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchResultItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewStateViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper

class SemanticSearchResultViewStateMapper internal constructor(
    private val relatedSearchViewStateMapper: RelatedSearchViewStateMapper,
    private val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
) {
    fun mapResultList(semanticSearchResultModel: SemanticSearchResultModel): List<SemanticSearchItemViewState> {
        val searchResults = mutableListOf<SemanticSearchItemViewState>()

        // With no results, only the related section may be added, and the early return skips the
        // feedback step, so such a list never holds feedback.
        if (
            semanticSearchResultModel.semanticSearchResults.isEmpty() &&
            semanticSearchResultModel.relatedSearchSuggestionsModel.shouldDisplay
        ) {
            insertRelatedSearch(semanticSearchResultModel, searchResults)
            return searchResults
        }

        // Sections go in before the result at their index: with 25 results and related shown, the
        // order is results 0-3, related, results 4-19, feedback, results 20-24.
        semanticSearchResultModel.semanticSearchResults.forEachIndexed { position, model ->
            when (position) {
                RELATED_SEARCHES_INDEX -> {
                    when {
                        semanticSearchResultModel.relatedSearchSuggestionsModel.shouldDisplay &&
                            semanticSearchResultModel.relatedSearchSuggestionsModel.relatedSearchSuggestions.isNotEmpty() -> {
                            insertRelatedSearch(semanticSearchResultModel, searchResults)
                        }
                    }
                }

                SEMANTIC_SEARCH_FEEDBACK_INDEX -> insertFeedbackSection(searchResults)
            }
            // The cell gets its position in the model's result list, not its index in this mixed
            // list.
            searchResults.add(
                SemanticSearchResultItemViewState(
                    itemViewState = recommerceSearchResultViewStateMapper.mapSemanticSearchResult(
                        index = position,
                        semanticSearchResultItem = model,
                    ),
                ),
            )
        }

        // Related is appended before feedback, so 3 results give results 0-2, related, feedback.
        addRelatedSearchesSectionIfMissing(searchResults, semanticSearchResultModel)
        addFeedbackSectionIfMissing(searchResults)

        return searchResults.toList()
    }

    private fun addFeedbackSectionIfMissing(searchResults: MutableList<SemanticSearchItemViewState>) {
        val feedbackSection = searchResults
            .filterIsInstance<SemanticSearchFeedbackSectionViewState>()

        // A trailing feedback section is added only when the list is non-empty and holds at most 20 results.
        if (feedbackSection
                .isEmpty() && (
                    searchResults.isNotEmpty() &&
                        searchResults.count { it is SemanticSearchResultItemViewState } <= SEMANTIC_SEARCH_FEEDBACK_INDEX
                    )
        ) {
            // Counting only result cells keeps sections out of the limit. Exactly 20 results pass,
            // because the loop needs a 21st result to reach index 20. An empty list gets nothing.
            insertFeedbackSection(searchResults)
        }
    }

    private fun addRelatedSearchesSectionIfMissing(
        searchResults: MutableList<SemanticSearchItemViewState>,
        semanticSearchResultModel: SemanticSearchResultModel,
    ) {
        val relatedSearches = searchResults.filterIsInstance<RelatedSearchesSectionViewState>()
        // At this point size equals the result count, since feedback can only be present with 21
        // or more results. With 4 results the check passes, because the loop never reached
        // position 4.
        if (relatedSearches.isEmpty() &&
            searchResults.size <= RELATED_SEARCHES_INDEX &&
            semanticSearchResultModel.relatedSearchSuggestionsModel.shouldDisplay &&
            semanticSearchResultModel.relatedSearchSuggestionsModel.relatedSearchSuggestions
                .isNotEmpty()
        ) {
            insertRelatedSearch(semanticSearchResultModel, searchResults)
        }
    }

    private fun insertFeedbackSection(searchResults: MutableList<SemanticSearchItemViewState>) {
        searchResults.add(SemanticSearchFeedbackSectionViewState)
    }

    private fun insertRelatedSearch(
        semanticSearchResultModel: SemanticSearchResultModel,
        searchResults: MutableList<SemanticSearchItemViewState>,
    ) {
        val relatedSearchViewState =
            relatedSearchViewStateMapper.getRelatedSearchViewState(semanticSearchResultModel.relatedSearchSuggestionsModel)

        // Any other returned state type leaves the list unchanged.
        if (relatedSearchViewState is RelatedSearchTextOnlyViewStateViewState) {
            searchResults.add(
                RelatedSearchesSectionViewState(
                    relatedSearchesViewState = relatedSearchViewState,
                ),
            )
        }
    }

    private companion object {

        /**
         * Zero-based positions in the model's result list; the fallback helpers also use both as
         * count limits.
         */
        const val RELATED_SEARCHES_INDEX = 4
        const val SEMANTIC_SEARCH_FEEDBACK_INDEX = 20
    }
}
