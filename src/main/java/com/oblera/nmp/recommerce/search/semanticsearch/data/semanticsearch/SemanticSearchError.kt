/*
 * Wraps a Throwable so a failure can be returned as a SemanticSearchModel.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

data class SemanticSearchError(
    val error: Throwable,
) : SemanticSearchModel
