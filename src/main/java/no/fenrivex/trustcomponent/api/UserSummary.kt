package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A user's reviews in sum: overall score (0..1), how many, and the score per category.
 */
data class UserSummary(
    @JsonProperty("overallScore") val overallScore: Float = 0f,
    @JsonProperty("numberOfReceivedFeedbacks") val numberOfReceivedFeedbacks: Int = 0,
    @JsonProperty("categoryScores") val categoryScores: List<CategoryScore>? = null,
) {
    data class CategoryScore(
        @JsonProperty("category") val category: String,
        @JsonProperty("score") val score: Float,
    )
}
