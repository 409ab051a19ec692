package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/**
 * Tracking requests from the semantic search screens; sealed, so the view model handles each kind.
 */
sealed interface SemanticSearchTrackingEvent
