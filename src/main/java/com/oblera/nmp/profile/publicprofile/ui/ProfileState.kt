/*
 * Immutable snapshot of the public profile screen; only userId is required, so a fresh state is
 * not loading, has no error, and leaves every section null.
 */
package com.oblera.nmp.profile.publicprofile.ui

data class ProfileState(
    val userId: String,
    val loading: Boolean = false,
    val error: ErrorType? = null,
    val title: String? = null,
    val userSummaryState: UserSummaryState? = null,
    val trustState: TrustState? = null,
    val listingState: ProfileListingState? = null,
    val snackbarState: SnackbarState? = null,
    val followButtonState: FollowButtonState? = null,
)
