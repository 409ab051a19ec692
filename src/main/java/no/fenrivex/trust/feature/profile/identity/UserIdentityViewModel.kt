/*
 * Turns profile data into display values for the identity part of a profile. The visibility flags
 * and the member-since text are computed once, at construction, from the constructor values, and
 * never change afterwards. fromDataModel reads only `identity` and sets neither email nor loading,
 * so those models have emailVisible false and loading false.
 */
package no.fenrivex.trust.feature.profile.identity

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import no.fenrivex.trust.R
import no.fenrivex.trust.model.UserProfile

/**
 * What the identity part of a profile shows; each part is visible only when it has content. A
 * loading model shows nothing yet.
 */
class UserIdentityViewModel(
    context: Context,
    val name: String? = null,
    val loading: Boolean = false,
    val email: String? = null,
    val description: String? = null,
    val profileImageUrl: String? = null,
    val verified: Boolean = false,
    memberSince: Date? = null,
) {
    /**
     * An empty string counts as absent, the same as null.
     */
    val nameVisible: Boolean = !name.isNullOrEmpty()
    val emailVisible: Boolean = !email.isNullOrEmpty()
    val descriptionVisible: Boolean = !description.isNullOrEmpty()
    /**
     * Only the year is shown, for example a date in 2015 becomes "2015" inside trust_member_since.
     * The Context is used here and is not stored.
     */
    val memberSinceFormatted: String? = memberSince?.let {
        context.getString(R.string.trust_member_since, SimpleDateFormat("yyyy", Locale.getDefault()).format(it))
    }
    val memberSinceVisible: Boolean = memberSinceFormatted != null

    companion object {
        /**
         * `== true` turns a missing identity or a null verified into false.
         */
        fun fromDataModel(context: Context, profile: UserProfile): UserIdentityViewModel =
            UserIdentityViewModel(
                context = context,
                name = profile.identity?.name,
                description = profile.identity?.description,
                profileImageUrl = profile.identity?.profileImageUrl,
                verified = profile.identity?.verified == true,
                memberSince = profile.identity?.memberSince,
            )
    }
}
