package no.fenrivex.feedback

import androidx.annotation.DrawableRes

/**
 * One choice of a rating: its icon, the value stored for it, an optional label, and the question
 * the comment step asks after it.
 */
data class RatingItem(
    @DrawableRes val image: Int,
    val ratingValue: Int,
    val label: String? = null,
    val question: String? = null,
)
