package no.fenrivex.users

/**
 * Actions of the seller profile block on an object page.
 */
interface UserProfileCallback {
    /** Opens the public profile of the user with this sdrn. */
    val showProfile: (String) -> Unit

    /** Opens the public reviews of the user with this sdrn. */
    val showPublicFeedbacks: (String) -> Unit

    val navigateToLogin: () -> Unit
}
