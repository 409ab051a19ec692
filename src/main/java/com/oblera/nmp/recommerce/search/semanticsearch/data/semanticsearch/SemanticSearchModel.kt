package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

/**
 * What a semantic search gives back: a SemanticSearchResultModel, or a SemanticSearchError.
 */
interface SemanticSearchModel
