package no.fenrivex.trustcomponent.ui.feedbackrating.model

import androidx.annotation.DrawableRes

/**
 * A choice on the rating scale: its smiley and the value it gives.
 */
data class TrustRatingItem(
    @DrawableRes val iconResource: Int,
    val ratingValue: Int,
)
