/*
 * Shows a full-screen error state with an image, a title, body text and a reload button stacked in
 * a centered, scrollable column. Every resource can be swapped through parameters, and each
 * defaults to the resources named for private feedback errors. The button tap is the only event
 * passed out, forwarded to onReloadClicked. The preview renders the defaults inside NMPTheme.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * onReloadClicked is the only parameter without a default, so callers must supply it. Placing it
 * last lets them pass it as a trailing lambda.
 */
@Composable
fun TrustErrorScreen(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = R.drawable.nmp_error_graphic,
    @StringRes titleRes: Int = no.fenrivex.trust.R.string.private_feedback_error_title,
    @StringRes bodyRes: Int = no.fenrivex.trust.R.string.private_feedback_error_body,
    @StringRes buttonLabelRes: Int = no.fenrivex.trust.R.string.private_feedback_error_button_label,
    onReloadClicked: () -> Unit
) {
    // The caller's modifier comes first, so its constraints apply before filling and scrolling.
    // Scrolling keeps the content reachable when it is taller than the screen, and centering
    // places it mid-screen when it is shorter.
    Box(
        modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        // Horizontal centering applies to each child, while the padding insets the whole stack
        // from the screen edges.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            Arrangement.Top,
            Alignment.CenterHorizontally
        ) {

            // Insert error image
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null
            )

            // Title
            WarpText(
                text = stringResource(id = titleRes),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                style = WarpTextStyle.Title3,
            )

            // Body
            WarpText(
                text = stringResource(id = bodyRes),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center,
            )

            // Taps go straight to onReloadClicked with no loading or disabled state kept here, so
            // the caller handles reloading and any repeated taps.
            WarpButton(
                text = stringResource(id = buttonLabelRes),
                onClick = onReloadClicked,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium)
            )
        }
    }
}

@Composable
@Preview
fun TrustErrorScreenPreview() {
    NMPTheme {
        // Omitting every resource argument previews the default image and strings.
        TrustErrorScreen(
            onReloadClicked = {}
        )
    }
}
