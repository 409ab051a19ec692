/*
 * Top-level result of one semantic search, combining the hit count and items with related-search
 * suggestions.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchSuggestionsModel

/**
 * numberOfHits defaults to 0 and is stored apart from the list size, while the suggestions have no
 * default and must be given.
 */
data class SemanticSearchResultModel(
    val numberOfHits: Int = 0,
    val semanticSearchResults: List<SemanticSearchResultItemModel> = emptyList(),
    val relatedSearchSuggestionsModel: RelatedSearchSuggestionsModel,
): SemanticSearchModel
