/*
 * A closed set of view results extending PublicProfileResult, covering loading flags, follow
 * state, popup and snackbar dismissal, loaded profile, listings and reviews, and errors. Being
 * sealed, a when over it can be exhaustive.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.talvimex.profile.model.PagingInfo
import com.talvimex.profile.model.Profile
import com.talvimex.profile.model.ProfileAds

sealed interface ViewResult: PublicProfileResult {
    data object StartLoading: ViewResult

    data object StopLoading: ViewResult

    data class SetFollowLoading(val loading: Boolean): ViewResult

    /**
     * showPopup defaults to false, so SetFollowing(true) alone changes the follow state without
     * asking for a popup.
     */
    data class SetFollowing(val following: Boolean, val showPopup: Boolean = false): ViewResult

    data object ClearPopup: ViewResult

    data object DismissSnackbar : ViewResult

    data class ProfileLoaded(
        val profile: Profile
    ): ViewResult

    data class ListingsLoaded(
        val listings: List<Profile.ListingData>,
        val paging: ProfileAds.AdPaging
    ): ViewResult

    data class ReviewsLoaded(
        val reviews: List<Profile.Review>,
        val pagingInfo: PagingInfo
    ): ViewResult

    data class ProfileError(
        val error: Throwable
    ): ViewResult

    data class RetryError(
        val retryAction: PublicProfileEvent
    ): ViewResult

    /**
     * Unlike ProfileError, this also keeps the page number, tying a review failure to one page.
     */
    data class ReviewLoadingError(
        val page: Int,
        val error: Throwable
    ): ViewResult

    data object ClearError: ViewResult
}
