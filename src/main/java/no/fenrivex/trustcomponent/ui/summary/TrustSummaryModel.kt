/*
 * Builds the display model for a trust summary: the formatted score, the formatted review count,
 * an optional score-level label and a list of category badges. All strings are resolved through
 * ResourceProvider in the constructor, so they are fixed once the model exists. fromDataModel
 * turns an API UserSummary into this model and picks the badges.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.FloatRange

import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.api.UserSummary
import no.fenrivex.trustcomponent.model.ScoreCategory
import no.fenrivex.trustcomponent.utils.FormatUtils

/**
 * normalizedScore is expected in 0..1. A null value is passed on unchanged to FormatUtils and
 * ScoreLevel.
 */
class TrustSummaryModel(
    resourceProvider: ResourceProvider,
    @FloatRange(from = 0.0, to = 1.0) private val normalizedScore: Float? = null,
    val numberOfReviews: Int = 0,
    val categoryBadges: List<CategoryBadgeViewModel>? = null,
    val loading: Boolean = false,
) {
    val totalScore: String = FormatUtils.formatScore(resourceProvider, normalizedScore)
    val numberOfReviewsFormatted: String = FormatUtils.formatNumberOfReviews(resourceProvider, numberOfReviews)
    /**
     * Null whenever ScoreLevel.fromScore gives no level for the score.
     */
    val scoreLevel: String? = ScoreLevel.fromScore(normalizedScore)?.let { scoreLevel ->
        resourceProvider.getString(scoreLevel.resId)
    }

    companion object {
        const val BADGE_SCORE_THRESHOLD = 0.75f

        @JvmStatic
        fun fromDataModel(resourceProvider: ResourceProvider, userSummary: UserSummary): TrustSummaryModel {
            val categoryBadges = arrayListOf<CategoryBadgeViewModel>()
            // An empty category list takes the same path as a null one and falls back to the
            // overall score. If category scores exist but none qualify, no badge is added, even
            // when the overall score is high.
            if (!userSummary.categoryScores.isNullOrEmpty()) {
                userSummary.categoryScores.forEach {
                    val scoreCategory = ScoreCategory.fromString(it.category)
                    // The comparison includes the threshold: 0.75 or 0.8 earns a badge, while 0.74
                    // does not. Categories that ScoreCategory.fromString does not recognise are
                    // dropped.
                    if (scoreCategory != null && it.score >= BADGE_SCORE_THRESHOLD) {
                        categoryBadges.add(CategoryBadgeViewModel(scoreCategory))
                    }
                }
            } else if (userSummary.overallScore >= BADGE_SCORE_THRESHOLD) {
                // No category scores: a single general badge for a high overall score
                categoryBadges.add(CategoryBadgeViewModel(null))
            }
            // Badges end up in ScoreCategory declaration order, whatever order the API returned
            // them in.
            categoryBadges.sortBy { it.scoreCategory?.ordinal }

            // categoryBadges is never null here; it is empty when no badge qualifies. loading
            // keeps its default of false.
            return TrustSummaryModel(
                resourceProvider = resourceProvider,
                normalizedScore = userSummary.overallScore,
                numberOfReviews = userSummary.numberOfReceivedFeedbacks,
                categoryBadges = categoryBadges,
            )
        }
    }
}
