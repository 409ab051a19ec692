/*
 * Holds an app rating, optional feedback text and a context string, bound to JSON keys by Jackson.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import com.fasterxml.jackson.annotation.JsonProperty

data class AppFeedback(
    @JsonProperty("rating")
    val rating: Int,
    @JsonProperty("feedback")
    val feedback: String?,
    @JsonProperty("context")
    val context: String
)
