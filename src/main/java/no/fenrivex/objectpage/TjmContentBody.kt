/*
 * Lays out the Tjm banner and, below it, a profile block chosen by the ad user's visibility type.
 * The banner forwards its button clicks and its shown event to TjmActions. The profile block reads
 * its ids from view.presenter and sends contact and profile clicks back to the presenter.
 * isLoggedIn is read as Compose state, so a change to its value recomposes the profile block.
 */
package no.fenrivex.objectpage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.fenrivex.objectpage.motor.tjm.TjmActions
import no.fenrivex.objectpage.motor.tjm.TjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.objectpage.motor.tjm.ui.AnonymousProfileContent
import no.fenrivex.objectpage.motor.tjm.ui.TjmPublicProfile
import no.fenrivex.userdata.AdUserVisibility
import theme.FinnTheme

class TjmContentBody(
    private val tjmBannerData: TjmBannerData,
    private val tjmActions: TjmActions,
    private val userVisibility: AdUserVisibility?,
    private val view: ObjectPageView,
    private val isLoggedIn: MutableState<Boolean>
) {
    @Composable
    fun Content() {

        Column(Modifier) {
            TjmBanner(
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium
                ),
                data = tjmBannerData,
                onButtonClicked = tjmActions::buttonClicked,
                trackTjmBannerShown = tjmActions::trackTjmBannerShown
            )
            // The spacer keeps medium-padding space under the banner even when no profile block is
            // drawn after it.
            Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))

            // A null userVisibility gives a null type, which takes the same path as PRIVATE.
            when (userVisibility?.type) {
                AdUserVisibility.Type.ANONYMOUS -> {
                    Box(
                        modifier = Modifier
                            .padding(FinnTheme.dimensions.paddingMedium),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // For anonymous ads no user id is needed; the display name and the login
                        // flag are enough to render the block.
                        AnonymousProfileContent(
                            name = userVisibility?.anonymousDisplayName,
                            isLoggedIn = isLoggedIn.value,
                            onContactClick = { view.presenter.openContact(0) }
                        )
                    }
                }
                AdUserVisibility.Type.PRIVATE, null -> {
                    // If the presenter has no adUserId, nothing is drawn under the spacer for
                    // PRIVATE or null visibility.
                    view.presenter.adUserId?.let { adUserId ->
                        Box(
                            modifier = Modifier
                                .padding(FinnTheme.dimensions.paddingMedium),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // host takes the presenter's ad id, and userId is read from
                            // presenter.spidInfo at composition time.
                            TjmPublicProfile(
                                adUserId = adUserId,
                                isLoggedIn = isLoggedIn.value,
                                host = view.presenter.adId,
                                userId = view.presenter.spidInfo.finnUserId,
                                onContactClick = {
                                    view.presenter
                                        .openContact(0)
                                },
                                onProfileClick = {
                                    // Only private users have a profile to open
                                    userVisibility?.sdrn?.let {
                                        // When userVisibility is null, sdrn is null as well, so
                                        // the click does nothing. The only case that opens a
                                        // profile is a PRIVATE type with a non-null sdrn, even
                                        // though the surrounding branch is also entered for null
                                        // visibility.
                                        if (userVisibility?.type == AdUserVisibility.Type.PRIVATE) {
                                            view.presenter.showProfile(it)
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
