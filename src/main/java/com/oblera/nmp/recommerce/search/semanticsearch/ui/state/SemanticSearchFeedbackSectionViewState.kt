/*
 * Stateless marker for the feedback section entry in the semantic search list.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

internal data object SemanticSearchFeedbackSectionViewState : SemanticSearchItemViewState
