/*
 * Semantic search tracking event recording whether a feedback click was positive.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

data class FeedbackClickTracking(
    val positive: Boolean
) : SemanticSearchTrackingEvent
