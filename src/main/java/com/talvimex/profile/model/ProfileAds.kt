package com.talvimex.profile.model

/**
 * Paginated list of ads posted by a profile.
 */
data class ProfileAds(
    val ads: List<Profile.ListingData>,
    val paging: AdPaging,
) {
    /**
     * Paging metadata for ad list responses.
     */
    data class AdPaging(
        val param: String,
        val page: Int,
        val last: Int,
        val totalCount: Int,
    )
}
