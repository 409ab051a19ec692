package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The reviews section: the score summary, the reviews loaded so far and their paging.
 */
data class TrustState(
    val summary: TrustSummaryState? = null,
    val reviews: List<ReviewState>? = null,
    val numberOfReviews: Int = 0,
    val currentPage: Int = 0,
    val pageCount: Int = 0,
)

/**
 * The overall score (0 to 1), the number of reviews and the categories the user scores well in.
 */
data class TrustSummaryState(
    val rating: Float?,
    val numberOfReviews: Int,
    val categoryScores: List<CategoryScoreState>,
)

data class CategoryScoreState(
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
)

data class BadgeState(
    val text: String,
    val type: String,
)

/**
 * The user's name, picture, membership year, verification and self-description.
 */
data class UserSummaryState(
    val name: String?,
    val avatarUrl: String?,
    val memberSince: String?,
    val verified: Boolean,
    val description: String?,
)
