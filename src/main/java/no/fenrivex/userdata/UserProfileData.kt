package no.fenrivex.userdata

/**
 * The logged-in user's profile as the app shows it.
 */
data class UserProfileData(
    val fullName: String? = "",
    val email: String? = "",
    val phone: String = "",
    val avatar: String? = null,
    val isVerified: Boolean = false,
    val rating: Float? = null,
    val numberOfReviews: Int? = null,
)
