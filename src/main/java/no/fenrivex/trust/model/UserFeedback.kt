/*
 * Holds a user's feedback scores, which Jackson deserializes from JSON fields of the same names.
 */
package no.fenrivex.trust.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UserFeedback(
    @JsonProperty("overallScore")
    val overallScore: Float,
    @JsonProperty("categoryScores")
    val categoryScores: Map<String, Float>,
    @JsonProperty("receivedCount")
    val receivedCount: Int?
)
