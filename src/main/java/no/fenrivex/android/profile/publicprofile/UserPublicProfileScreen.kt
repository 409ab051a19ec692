/*
 * Shows the public profile of the user given by `userFinnSdrn` as a Compose screen themed by
 * `FinnTrustTheme`. It turns the profile's three callbacks into navigator calls: reviews open the
 * public feedback list for the same user, up goes back, and user ads open a search list with the
 * given params under `SEARCH_ID_BAP_ALL`. Equality and hash depend only on `userFinnSdrn`, so two
 * screens for one user compare equal.
 */
package no.fenrivex.android.profile.publicprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.no.finn.android.profile.publicprofile.UserPublicProfile
import no.fenrivex.trust.core.ui.FinnTrustTheme
import no.ralrizo.search.SearchKey

class UserPublicProfileScreen(
    @field:JsonProperty val userFinnSdrn: String,
) : ComposeScreen<UserPublicProfileScreen>() {
    @Composable
    override fun ScreenContent() {
        // The context is read during composition and captured by the callback lambdas, which use
        // it later.
        val context = LocalContext.current
        FinnTrustTheme {
            UserPublicProfile(
                userFinnSdrn = userFinnSdrn,
                navigateToReviews = {
                    context.getNavigator().set(context, ProfileScreens.PublicFeedbackList(userFinnSdrn))
                },
                navigateUp = {
                    context.getNavigator().goBack(context)
                },
                navigateToUserAds = { searchParams ->
                    context.getNavigator().set(
                        context = context,
                        destination = GlobalScreens.SearchList(
                            params = searchParams,
                            searchKey = SearchKey.SEARCH_ID_BAP_ALL,
                        ),
                    )
                },
            )
        }
    }

    /**
     * Equality ignores everything except `userFinnSdrn`, which matches the hash below, so equal
     * screens hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is UserPublicProfileScreen ->
                userFinnSdrn == other.userFinnSdrn
            else -> false
        }
    }

    override fun hashCode(): Int {
        return userFinnSdrn.hashCode()
    }
}
