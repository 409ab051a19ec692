/*
 * Compose layouts for centred result screens: a generic column with an optional icon, title,
 * optional description and optional button, plus loading, error and empty variants. The error and
 * empty variants convert their input into arguments for the generic layout. ComposeErrorLayout
 * wraps a Throwable in NetworkError and picks connection or server strings by its type.
 * retryButtonConfig builds a ButtonConfig from a Context, so it can be made outside composition
 * and passed as config.
 */
package no.fenrivex.ui.components.compose.result

import android.content.Context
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * The whole column sits inside FinnTheme so the theme dimensions, colours and typography it reads
 * resolve. The column fills the available space and centres its children both ways.
 */
@Deprecated("Use the states from foundation/shared/state instead.")
@Composable
fun ComposeResultLayout(iconDrawable: Int? = null, title: String, description: String?, config: ButtonConfig? = null) = FinnTheme {
    Column(
        modifier = Modifier
            .padding(horizontal = FinnTheme.dimensions.paddingLarge, vertical = 0.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This Row is emitted even when iconDrawable is null, so its bottom padding still adds
        // space above the title.
        Row(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (iconDrawable != null) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(iconDrawable),
                    contentDescription = null,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeLarge),
                    tint = FinnTheme.warpColors.icon.default
                )
            }
        }

        // The title keeps the title3Strong style but overrides its line height to 24.sp.
        Text(
            text = title,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong.copy(lineHeight = 24.sp),
        )

        // With a null description, both the text and its top padding are left out.
        if (description != null) {
            Text(
                text = description,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.body
            )
        }

        // Without a config no button is drawn; with one it gets a small secondary style.
        config?.let {
            FinnButton(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                text = it.text,
                onClick = it.onClick,
                style = ButtonStyle.Secondary(ButtonSize.Small)
            )
        }

    }
}

/**
 * Here FinnTheme wraps only LoadingIndicator, inside the Column, not the whole layout.
 */
@Deprecated("Use LoadingStateView from foundation/shared/state instead", ReplaceWith("LoadingStateView()", "com.talvimex.state.LoadingStateView"))
@Composable
fun ComposeLoadingLayout() = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    FinnTheme {
        LoadingIndicator()
    }
}

@Deprecated("Use ErrorStateView or OfflineStateView instead, see foundation/shared/state.")
@Composable
fun ComposeErrorLayout(e: Throwable?, config: ButtonConfig? = null) {
    val error = NetworkError(e)
    // Only the CONNECTION type chooses the network strings; every other type falls back to the
    // server error title and message.
    val isConnection = error.type == NetworkError.Type.CONNECTION

    ComposeResultLayout(
        iconDrawable = no.fenrivex.ui.components.compose.R.drawable.ic_alert_speech,
        title = if (isConnection) stringResource(no.fenrivex.dna.R.string.network_error_title) else stringResource(no.fenrivex.dna.R.string.server_error_title),
        description = if (isConnection) stringResource(no.fenrivex.dna.R.string.network_error_message) else stringResource(no.fenrivex.dna.R.string.server_error_message),
        config = config
    )
}

/**
 * No config is passed, so this layout never shows a button; the description id is resolved only
 * when present.
 */
@Deprecated("Use EmptyStateView from foundation/shared/state instead")
@Composable
fun ComposeEmptyLayout(config: EmptyStateConfig) = ComposeResultLayout(
    iconDrawable = config.icon,
    title = stringResource(config.title),
    description = config.description?.let { stringResource(it) }
)

/**
 * Uses Context.getString instead of stringResource, so this can be called outside a composable
 * function.
 */
fun retryButtonConfig(context: Context, onClick: () -> Unit): ButtonConfig {
    val buttonText = context.getString(no.fenrivex.dna.R.string.try_again)
    return ButtonConfig(buttonText, onClick)
}
