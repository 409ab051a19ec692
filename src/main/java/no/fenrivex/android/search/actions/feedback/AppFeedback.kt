/*
 * Carries one app feedback submission, serialized by Jackson under the keys rating, feedback and
 * context; only feedback may be null.
 */
package no.fenrivex.android.search.actions.feedback

import com.fasterxml.jackson.annotation.JsonProperty

data class AppFeedback(
    @field:JsonProperty("rating")
    val rating: Int,
    @field:JsonProperty("feedback")
    val feedback: String?,
    @field:JsonProperty("context")
    val context: String
)
