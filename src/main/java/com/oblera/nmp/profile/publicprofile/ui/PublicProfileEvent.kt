/*
 * Events for the public profile screen form a sealed interface, so a `when` over them must handle
 * every case; most of them carry the user or item id they act on.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.talvimex.profile.model.ProfileAds

sealed interface PublicProfileEvent {

    data object NavigateUp : PublicProfileEvent

    data class LoadAll(val userId: String) : PublicProfileEvent

    /**
     * Listings page with a ProfileAds.AdPaging value, while reviews below page with a plain Int
     * page number.
     */
    data class LoadMoreListings(val userId: String, val paging: ProfileAds.AdPaging) : PublicProfileEvent

    data class LoadMoreReviews(val userId: String, val page: Int) : PublicProfileEvent

    data class OpenProfile(val userId: String) : PublicProfileEvent

    data class OpenItem(val itemId: String) : PublicProfileEvent

    data object SetPopupDisplayed : PublicProfileEvent

    data object SnackbarDismissed : PublicProfileEvent

    data object OpenVerification : PublicProfileEvent

    data class FollowUser(val userId: String) : PublicProfileEvent

    data class UnfollowUser(val userId: String) : PublicProfileEvent
}
