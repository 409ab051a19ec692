/*
 * Wraps the shared ProfileCard for an ad and maps its events onto plain callbacks. A login click
 * calls onLogin, and an open-profile event calls onOpenProfile with the event's userId. The card's
 * content slot gets a send-message button only when the viewer is logged in and the ad is not
 * their own, for example it is hidden on one's own listing.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.dna.R

@Composable
fun RealEstateProfileCard(
    modifier: Modifier = Modifier,
    model: AdUI,
    onLogin: () -> Unit,
    onOpenProfile: (userId: String) -> Unit,
    onSendMessage: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        ProfileCard(
            adId = model.meta.adId.toString(),
            onProfileEvent = {
                when (it) {
                    is ProfileCardEvent.LoginClicked -> onLogin()
                    is ProfileCardEvent.OpenProfile -> {
                        onOpenProfile(it.userId)
                    }
                }
            }
        ) {
            // Only logged-in users viewing someone else's ad can send a message
            if (model.isLoggedIn && !model.isMyOwnAd) {
                // The button spans the card's full width and calls onSendMessage directly, passing
                // no ad or user data.
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.send_message),
                    onClick = onSendMessage,
                    style = WarpButtonStyle.Primary,
                )
            }
        }
    }
}
