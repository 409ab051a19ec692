/*
 * Wraps one mapped search result cell state as an entry of the semantic search item list.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

data class SemanticSearchResultItemViewState internal constructor(
    val itemViewState: RecommerceSearchResultItemViewState,
) : SemanticSearchItemViewState
