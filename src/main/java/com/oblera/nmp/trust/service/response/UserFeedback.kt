package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A user's received reviews in sum: overall score, how many, and the score per category.
 */
data class UserFeedback(
    @JsonProperty("overallScore") val overallScore: Float? = null,
    @JsonProperty("receivedCount") val receivedCount: Int? = null,
    @JsonProperty("categoryScores") val categoryScores: Map<String, Float?> = emptyMap(),
)
