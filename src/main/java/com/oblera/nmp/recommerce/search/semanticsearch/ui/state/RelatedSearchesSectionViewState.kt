/*
 * Wraps a text-only related-searches state so it can sit as one entry in the semantic search item
 * list.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewStateViewState

data class RelatedSearchesSectionViewState internal constructor(
    val relatedSearchesViewState: RelatedSearchTextOnlyViewStateViewState,
) : SemanticSearchItemViewState
