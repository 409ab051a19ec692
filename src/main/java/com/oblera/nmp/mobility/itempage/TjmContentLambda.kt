/*
 * Renders the Tjm banner and then, when the presenter has an ad user id, a themed profile card for
 * the ad. Banner clicks and shown-tracking go to TjmActions. Profile card events open the login
 * dialog or the presenter's profile screen. A message button that opens the presenter's contact
 * flow appears only while isLoggedIn holds true, and reading that MutableState makes a change
 * recompose this content.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R
import no.fenrivex.loginui.SessionHelper
import theme.FinnTheme

@Composable
fun TjmContentLambda(
    tjmBannerData: TjmBannerData,
    tjmActions: TjmActions,
    view: MobilityItemPageView,
    isLoggedIn: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both callbacks pass their arguments to tjmActions unchanged, so the banner adds no logic
        // of its own here.
        TjmBanner(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
            ),
            data = tjmBannerData,
            onButtonClicked = { buttonClicked, data -> tjmActions.buttonClicked(buttonClicked, data) },
            trackTjmBannerShown = { data -> tjmActions.trackTjmBannerShown(data) },
        )
        // The gap after the banner is emitted even when no profile card follows.
        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
        // The seller's profile card is only shown when the ad has a known user
        view.presenter.adUserId?.let {
            // Padding here applies on all sides, unlike the banner's horizontal-only padding.
            Box(
                modifier = Modifier.padding(
                    FinnTheme.dimensions.paddingMedium,
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                // NMPTheme wraps only the profile card, so the banner above keeps the surrounding
                // theme.
                NMPTheme {
                    ProfileCard(
                        adId = view.presenter.adId.toString(),
                        onProfileEvent = { event ->
                            when (event) {
                                // A login request needs the view's context for the dialog, while
                                // an open-profile request hands the event's user id to the
                                // presenter.
                                ProfileCardEvent.LoginClicked -> SessionHelper.showLoginDialog(view.context)
                                is ProfileCardEvent.OpenProfile -> view.presenter.showProfile(event.userId)
                            }
                        },
                    ) {
                        if (isLoggedIn.value) {
                            // Opens the presenter's contact flow with contact index 0.
                            FinnButton(
                                text = stringResource(R.string.send_message),
                                onClick = {
                                    view.presenter.openContact(
                                        contactIndex = 0,
                                    )
                                },
                                style = ButtonStyle.Secondary(),
                            )
                        }
                    }
                }
            }
        }
    }
}
