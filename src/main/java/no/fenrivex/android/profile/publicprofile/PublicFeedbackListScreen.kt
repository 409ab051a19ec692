/*
 * Shows a user's public feedback list as a Compose navigation screen identified by that user's
 * sdrn string. The current user's id comes from an injected SpidInfo and is passed to
 * FinnPublicFeedback as a string. The back and profile-link callbacks are routed to the app
 * navigator.
 */
package no.fenrivex.android.profile.publicprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.no.finn.android.profile.publicprofile.FinnPublicFeedback
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.trust.core.ui.FinnTrustTheme
import org.koin.core.component.inject

class PublicFeedbackListScreen (
    @JsonProperty val userFinnSdrn: String
) : ComposeScreen<PublicFeedbackListScreen>() {

    /**
     * Resolved through Koin on first access, which happens when ScreenContent first composes.
     */
    private val spidInfo: SpidInfo by inject()

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        FinnTrustTheme {
            // Both callbacks look up the navigator from the composition's context when they run,
            // not when the screen is built.
            FinnPublicFeedback(
                sdrnUserId = userFinnSdrn,
                currentUserLocalId = spidInfo.finnUserId.toString(),
                navigateUp = {
                    getNavigator(context).goBack(context)
                },
                navigateToUserPublicProfile = {
                    getNavigator(context).set(context, ProfileScreens.UserPublicProfile(it))
                }
            )
        }
    }

    /**
     * Equality depends only on userFinnSdrn, so two screens for the same user compare equal;
     * hashCode uses the same field to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is PublicFeedbackListScreen && userFinnSdrn == other.userFinnSdrn
    }

    override fun hashCode(): Int = userFinnSdrn.hashCode()
}
