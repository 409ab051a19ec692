/*
 * Renders a full-screen network error page: an illustration, a title, a message and a primary
 * retry button, all centred. The retry callback receives a connectivity flag, worked out when the
 * button is tapped from the optional network state and the current context. The texts are fixed
 * resources, so callers cannot pass their own message.
 */
package com.oblera.nmp.frontpage.ui.components.errors

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.dna.R

@Composable
fun FrontPageGlobalError(
    modifier: Modifier = Modifier,
    onRetry: (Boolean) -> Unit,
    networkState: NetworkState? = null
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
            .padding(horizontal = WarpDimensions.space4),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.nmp_error_graphic),
            contentDescription = stringResource(id = com.oblera.nmp.frontpage.R.string.frontpage_speech_bubble_icon_description),
            modifier = Modifier.size(dimensionResource(com.oblera.nmp.frontpage.R.dimen.global_error_main_icon_size))
        )

        WarpText(
            text = stringResource(id = no.fenrivex.dna.R.string.network_error_title),
            style = WarpTextStyle.Title1,
            textAlign = TextAlign.Center,
        )

        WarpText(
            text = stringResource(id = no.fenrivex.dna.R.string.network_error_message),
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )

        WarpButton(
            text = stringResource(id = no.fenrivex.dna.R.string.try_again),
            style = WarpButtonStyle.Primary,
            onClick = { onRetry(networkState?.isConnected(context) ?: false) }
        )
    }
}
