package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

/**
 * One entry of the semantic search result grid: a result item, the related searches section or
 * the feedback section.
 */
sealed interface SemanticSearchItemViewState
