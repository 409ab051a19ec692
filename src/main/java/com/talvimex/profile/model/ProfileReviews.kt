package com.talvimex.profile.model

/**
 * Paginated list of profile reviews.
 */
data class ProfileReviews(
    val reviews: List<Profile.Review>,
    val paging: PagingInfo,
)
