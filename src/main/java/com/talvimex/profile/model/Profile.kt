package com.talvimex.profile.model

import java.util.Date

/**
 * A user's public profile: identity, reputation and whether the user has opted out of being
 * followed.
 */
data class Profile(
    val alias: String?,
    val avatarUrl: String?,
    val memberSince: Date?,
    val identityVerified: Boolean,
    val about: String?,
    val feedback: Feedback?,
    val feedbackOptOut: Boolean,
) {
    /**
     * The reviews a user has received: the overall score (0 to 1), how many, and the score per
     * category.
     */
    data class Feedback(
        val score: Float?,
        val count: Int,
        val categoryScores: List<CategoryScore>,
    )

    data class CategoryScore(
        val score: Float,
        val category: ScoreCategory,
    )

    enum class ScoreCategory {
        COMMUNICATION,
        TRANSACTION,
        AS_ADVERTISED,
        PAYMENT,
    }

    /**
     * One review; score is 0 to 1 and role is the reviewer's role in the trade.
     */
    data class Review(
        val feedbackId: String,
        val reviewerUserId: String?,
        val reviewerAlias: String?,
        val textReview: String?,
        val role: String,
        val score: Float,
        val createdAt: Date?,
        val reply: Reply?,
    )

    data class Reply(
        val alias: String?,
        val avatarUrl: String?,
        val content: String,
        val createdAt: Date,
    )

    /**
     * One of the user's ads.
     */
    data class ListingData(
        val id: String,
        val title: String,
        val thumbnailUrl: String?,
        val price: Int?,
        val location: String?,
        val updatedAt: Date?,
        val badge: Badge?,
    )

    data class Badge(
        val text: String,
        val type: String,
    )
}
