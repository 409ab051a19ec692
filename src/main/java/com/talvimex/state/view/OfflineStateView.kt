package com.talvimex.state.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

/**
 * Network connectivity error state composable.
 *
 * @param modifier       Modifiers for the [OfflineStateView] composable
 * @param painter        [Painter] for the image. Defaults to the wifi drawable
 * @param size           [ImageSize] for the image. Default [ImageSize.ICON]
 * @param color          Color for the image. Defaults to [WarpTheme.colors.icon.primary]
 * @param contentDescription Content description for the image
 * @param title          Title text
 * @param message        Message text
 * @param buttonText     Text for the primary [Button]
 * @param onButtonClick  Click listener for the primary [Button]
 * @param secondaryButtonText Text for the secondary [Button]
 * @param onSecondaryButtonClick Click listener for the secondary [Button]
 */
@Composable
fun OfflineStateView(
    modifier: Modifier = Modifier,
    painter: Painter = painterResource(R.drawable.wifi),
    size: ImageSize = ImageSize.ICON,
    color: Color = WarpTheme.colors.icon.primary,
    contentDescription: String = stringResource(R.string.wifi),
    title: String = stringResource(DnaR.string.network_error_title),
    message: String = stringResource(DnaR.string.network_error_message),
    buttonText: String = stringResource(id = DnaR.string.try_again),
    onButtonClick: () -> Unit = {},
    secondaryButtonText: String? = null,
    onSecondaryButtonClick: () -> Unit = {}
) = StateView(
    modifier = modifier
        .padding(all = WarpDimensions.space4)
        .width(MAX_STATE_WIDTH)
        .fillMaxSize(),
    painter = painter,
    color = color,
    size = size,
    contentDescription = contentDescription,
    title = title,
    body = message,
    primaryButtonText = buttonText,
    onPrimaryButtonClicked = onButtonClick,
    secondaryButtonText = secondaryButtonText,
    onSecondaryButtonClicked = onSecondaryButtonClick
)

/**
 * showBackground draws a plain background behind the view in the preview only.
 */
@Composable
@Preview(showBackground = true)
fun OfflineStateViewPreview() {
    // The default color is read from WarpTheme.colors, so the preview is rendered inside NMPTheme
    // to give that default a theme to read from.
    NMPTheme {
        // Uses every default: the wifi drawable at ImageSize.ICON, the network error title and
        // message, and a try again button whose click does nothing. secondaryButtonText stays
        // null, so this preview only covers the single-button case.
        OfflineStateView()
    }
}
