/*
 * Turns a failure or an empty result into the error view state the semantic search screen shows.
 * Failures split into recoverable and non-recoverable by HTTP status. Empty results get a fixed
 * graphic and title, with the description chosen by whether filters are available.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.EmptyResultErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.NonRecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchErrorViewState
import retrofit2.HttpException

class SemanticSearchErrorViewStateMapper {
    /**
     * Null and non-HTTP throwables reach the outer else and map to recoverable.
     */
    fun mapErrorViewState(throwable: Throwable?): SemanticSearchErrorViewState {
        // Server-side (5xx) failures are treated as non-recoverable
        return when (throwable) {
            is HttpException -> {
                when {
                    // The status is compared as text: 503 becomes "503" and matches, while 404 or
                    // 429 stay recoverable.
                    throwable.code().toString().startsWith("5") -> NonRecoverableErrorViewState()
                    else -> RecoverableErrorViewState()
                }
            }
            else -> RecoverableErrorViewState()
        }
    }

    fun mapEmptyResultViewState(filtersAvailable: Boolean = false): SemanticSearchErrorViewState {
        return EmptyResultErrorViewState(
            errorGraphic = R.drawable.recommerce_empty_search_graphic,
            titleRes = R.string.recommerce_semantic_search_error_title_no_results,
            descriptionRes = when (filtersAvailable) {
                // The default of false selects the query-only description; the flag is also passed
                // into the state unchanged.
                true -> R.string.recommerce_semantic_search_error_description_no_results
                else -> R.string.recommerce_semantic_search_error_description_no_results_search_query_only
            },
            filtersAvailable = filtersAvailable,
        )
    }
}
