/*
 * Runs a semantic search and a related-searches request for the same text, then attaches the
 * suggestions to the search result. Both calls run one after the other on the injected dispatcher,
 * and the related-searches request is sent even when the semantic search failed. Each Either.Left
 * is logged and replaced by a fallback: a SemanticSearchError for the search, or a hidden, empty
 * suggestion model for related searches. The no-text variant fetches only suggestions and wraps
 * them in a SemanticSearchResultModel.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.repository

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchContext
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchRequestBody
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverter
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SemanticSearchRepositoryImpl (

    val relatedSearchesService: RelatedSearchesService,
    val semanticSearchService: SemanticSearchService,
    private val relatedSearchResponseConverter: RelatedSearchResponseConverter,
    private val semanticSearchResponseConverter : SemanticSearchResponseConverter,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val nmpLogWrapper: NmpLogWrapper
): SemanticSearchRepository {


    /**
     * The calls are sequential, so the latency is the sum of both requests.
     */
    override suspend fun search(searchText: String) = withContext(dispatcher) {
        val semanticSearch = semanticSearchService.getSemanticSearchResults(
            SemanticSearchRequestBody(searchText)
        )

        // The same searchText is sent as the query, so the suggestions belong to the text that was
        // searched.
        val relatedSearches: Either<Throwable, RelatedSearchSuggestionsResponse> = relatedSearchesService.getSuspendedRelatedSearches(
            RelatedSearchesBody(
                context = RelatedSearchContext.SEMANTIC_SEARCH_RESULT_PAGE.requestValue,
                query = searchText
            )
        )

        // On success the response is converted to a model. On failure the Throwable is wrapped in
        // a SemanticSearchError and returned rather than thrown.
        val semanticSearchModel = when (semanticSearch) {
            is Either.Right -> semanticSearchResponseConverter.convertToSemanticSearchModel(semanticSearch.value)
            is Either.Left -> {
                nmpLogWrapper.e(this@SemanticSearchRepositoryImpl,semanticSearch.value)
                SemanticSearchError(semanticSearch.value)
            }
        }

        // searchText is passed along so the converter knows which query produced these
        // suggestions.
        val relatedSearchesSuggestions = when (relatedSearches) {
            is Either.Right -> relatedSearchResponseConverter.convertToRelatedSearchSuggestionsModel(
                queryUsedForSuggestions = searchText,
                relatedSearchSuggestionsResponse = relatedSearches.value
            )
            is Either.Left -> {
                nmpLogWrapper.e(this@SemanticSearchRepositoryImpl,relatedSearches.value)
                // Hidden fallback with an empty type, so a related-searches failure does not fail
                // the search itself.
                RelatedSearchSuggestionsModel(suggestionType = "", shouldDisplay = false)
            }
        }

        // Suggestions are attached only to a SemanticSearchResultModel. Any other model is
        // returned unchanged, and the fetched suggestions are dropped. For example, if the search
        // fails and related searches succeed, the caller gets just the SemanticSearchError.
        return@withContext if (semanticSearchModel is SemanticSearchResultModel) {
            semanticSearchModel.copy(
                relatedSearchSuggestionsModel = relatedSearchesSuggestions
            )
        } else {
            semanticSearchModel
        }
    }

    override suspend fun getRelatedSearchesNoSearchText(): SemanticSearchModel = withContext(dispatcher) {

            // Only the context is sent, with no query or categories. The converter below is
            // likewise called without queryUsedForSuggestions.
            val relatedSearches: Either<Throwable, RelatedSearchSuggestionsResponse> = relatedSearchesService.getSuspendedRelatedSearches(
                RelatedSearchesBody(
                    context = RelatedSearchContext.SEMANTIC_SEARCH_RESULT_PAGE.requestValue
                )
            )

            val relatedSearchesSuggestions = when (relatedSearches) {
                is Either.Right -> relatedSearchResponseConverter.convertToRelatedSearchSuggestionsModel(
                    relatedSearchSuggestionsResponse = relatedSearches.value
                )
                is Either.Left -> {
                    nmpLogWrapper.e(this@SemanticSearchRepositoryImpl,relatedSearches.value)
                    RelatedSearchSuggestionsModel(suggestionType = "", shouldDisplay = false)
                }
            }
        // Always returns a result model, even after a failed request; in that case it carries the
        // hidden fallback, and all other fields keep their defaults.
        SemanticSearchResultModel(relatedSearchSuggestionsModel = relatedSearchesSuggestions)
    }
}
