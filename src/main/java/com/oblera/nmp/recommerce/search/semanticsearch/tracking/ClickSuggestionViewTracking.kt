/*
 * Tracking event with the clicked suggestion's text, index and AI-generated flag.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

data class ClickSuggestionViewTracking(
    val suggestion: String,
    val index: Int,
    val aiGeneratedSuggestion: Boolean
) : SemanticSearchTrackingEvent
