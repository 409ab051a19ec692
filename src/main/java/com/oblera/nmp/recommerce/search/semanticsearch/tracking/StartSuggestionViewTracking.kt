/*
 * Carries one recommendations id as a SemanticSearchTrackingEvent value.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/**
 * As a data class, two instances with equal recommendationsId compare equal.
 */
data class StartSuggestionViewTracking(
    val recommendationsId: String
) :
    SemanticSearchTrackingEvent
