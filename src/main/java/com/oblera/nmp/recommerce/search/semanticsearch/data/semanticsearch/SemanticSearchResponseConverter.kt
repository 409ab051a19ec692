/*
 * Contract for turning a deserialized SemanticSearchResultsResponse into a
 * SemanticSearchResultModel.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

interface SemanticSearchResponseConverter {
    fun convertToSemanticSearchModel(
        semanticSearchResponse: SemanticSearchResultsResponse,
    ): SemanticSearchResultModel
}
