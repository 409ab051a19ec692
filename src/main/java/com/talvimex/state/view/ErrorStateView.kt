/*
 * Shows a full-screen error state by filling in StateView with server-error defaults: a neutral
 * smiley icon, title, message and a retry button. It sets the layout modifier and renames its own
 * parameters to StateView's, so callers usually supply only the click handlers or override text.
 */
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

/**
 * The defaults are read from resources and the theme during composition. The secondary button text
 * stays null unless the caller sets it, and its click handler defaults to doing nothing.
 */
@Composable
public fun ErrorStateView(
    modifier: Modifier = Modifier,
    painter: Painter = painterResource(R.drawable.smileyneutral),
    color: Color? = WarpTheme.colors.icon.primary,
    size: ImageSize = ImageSize.ICON,
    contentDescription: String? = stringResource(id = R.string.smileyneutral),
    title: String = stringResource(id = no.fenrivex.dna.R.string.server_error_title),
    message: String = stringResource(id = no.fenrivex.dna.R.string.server_error_message),
    buttonText: String = stringResource(id = no.fenrivex.dna.R.string.try_again),
    onButtonClick: () -> Unit = {},
    secondaryButtonText: String? = null,
    onSecondaryClick: () -> Unit = {},
) {
    // Padding comes before the width, so the inset lies outside the 420 dp column. A wide parent
    // therefore gives 420 dp plus two space4 insets. The later fillMaxSize cannot widen the column
    // past 420 dp but fills the available height.
    StateView(
        modifier = modifier
            .padding(WarpDimensions.space4)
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
        onSecondaryButtonClicked = onSecondaryClick,
    )
}

@Preview(showBackground = true)
@Composable
public fun ErrorStateViewPreview() {
    // The defaults call WarpTheme, so the preview needs the theme around it.
    NMPTheme {
        ErrorStateView()
    }
}
