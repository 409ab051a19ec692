/*
 * Contract for semantic search: search by text, or fetch related suggestions without text. Both
 * suspend and may return null.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.repository

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchModel

interface SemanticSearchRepository {

    suspend fun search(searchText: String): SemanticSearchModel?

    suspend fun getRelatedSearchesNoSearchText() : SemanticSearchModel?
}
