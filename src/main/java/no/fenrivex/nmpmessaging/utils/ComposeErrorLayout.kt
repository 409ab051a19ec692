/*
 * Shows a full-screen, centred status message built from an icon, a title, an optional description
 * and an optional button. ComposeErrorLayout picks the network or server error strings from the
 * kind of the given throwable. It passes them, with an alert icon and the caller's button config,
 * to ComposeResultLayout, which does all the drawing. Neither function keeps state; everything
 * comes from parameters and the theme.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import no.fenrivex.nmpmessaging.R

import theme.FinnTheme

@Composable
internal fun ComposeErrorLayout(
    e: Throwable?,
    config: ButtonConfig?
) {
    // Only a CONNECTION type selects the network strings; every other type falls through to the
    // server strings.
    val isConnectionError = NetworkError(e).type == NetworkError.Type.CONNECTION
    ComposeResultLayout(
        iconDrawable = R.drawable.ic_alert_speech,
        title = stringResource(
            id = if (isConnectionError) no.fenrivex.dna.R.string.network_error_title
            else no.fenrivex.dna.R.string.server_error_title
        ),
        description = stringResource(
            id = if (isConnectionError) no.fenrivex.dna.R.string.network_error_message
            else no.fenrivex.dna.R.string.server_error_message
        ),
        buttonConfig = config
    )
}

/**
 * The icon defaults to the empty-notifications drawable, and passing null leaves it out; the
 * button appears only when a config is given.
 */
@Composable
internal fun ComposeResultLayout(
    @DrawableRes iconDrawable: Int? = R.drawable.ic_empty_notifications_32dp,
    title: String,
    description: String?,
    buttonConfig: ButtonConfig? = null
) {
    Column(
        modifier = Modifier
            .padding(horizontal = FinnTheme.dimensions.paddingLarge)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null drawable draws nothing inside the row.
            iconDrawable?.let {
                Icon(
                    painter = painterResource(id = iconDrawable),
                    contentDescription = null,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeLarge),
                    tint = FinnTheme.colors.iconSecondary
                )
            }
        }
        // The title keeps the title3Strong style but fixes its line height at 24 sp.
        Text(
            text = title,
            color = FinnTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong.copy(lineHeight = 24.sp)
        )
        // A null description drops this text together with its top padding.
        description?.let {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                text = it,
                color = FinnTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.body
            )
        }
        // The button is always the small secondary style; only its text and click handler come
        // from the config.
        buttonConfig?.let {
            FinnButton(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                text = it.text,
                onClick = it.onClick,
                style = ButtonStyle.Secondary(
                    size = ButtonSize.Small
                )
            )
        }
    }
}
