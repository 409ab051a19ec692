package no.fenrivex.objectpage.motor.tjm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.verticals.R
import theme.FinnTheme

/**
 * The seller of an ad with the transaction journey, shown by its anonymous display name, with a
 * button to contact it. Contacting asks a logged-out user to log in first.
 */
@Composable
fun AnonymousProfileContent(
    name: String?,
    isLoggedIn: Boolean,
    onContactClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
        WarpText(text = name ?: stringResource(R.string.hidden_profile), style = WarpTextStyle.BodyStrong)
        WarpButton(
            text = stringResource(R.string.send_message),
            onClick = onContactClick,
            modifier = Modifier.fillMaxWidth(),
            style = if (isLoggedIn) WarpButtonStyle.Primary else WarpButtonStyle.Secondary,
        )
    }
}

/**
 * A private seller's public profile: a link to the profile and a button to contact the seller.
 * The contact button is left out when the logged-in user [userId] is the seller [adUserId].
 */
@Composable
fun TjmPublicProfile(
    adUserId: String,
    isLoggedIn: Boolean,
    host: Long,
    userId: Long?,
    onContactClick: () -> Unit,
    onProfileClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
        WarpButton(
            text = stringResource(R.string.see_profile),
            onClick = onProfileClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Quiet,
        )
        if (userId?.toString() != adUserId) {
            WarpButton(
                text = stringResource(R.string.send_message),
                onClick = onContactClick,
                modifier = Modifier.fillMaxWidth(),
                style = if (isLoggedIn) WarpButtonStyle.Primary else WarpButtonStyle.Secondary,
            )
        }
    }
}
