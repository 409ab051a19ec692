/*
 * Shows an inline, full-width error box holding a message and a small retry button, on the theme's
 * subtle warning background with rounded corners. The caller supplies the retry action, and the
 * button invokes it directly. A preview renders the box with the default message.
 */
package com.oblera.nmp.frontpage.ui.components.errors

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Composable
fun ErrorComponent(
    modifier: Modifier = Modifier,
    message: String? = stringResource(R.string.generic_error),
    onRetry: () -> Unit,
) {
    val cornerRadius = WarpTheme.dimensions.space1
    val shape = remember { RoundedCornerShape(cornerRadius) }
    // Clip comes before background, so the colour follows the rounded corners. Padding comes after
    // background, so the coloured area also covers the vertical padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(WarpTheme.colors.background.warningSubtle)
            .padding(vertical = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space15),
            text = message.orEmpty(),
            textAlign = TextAlign.Start,
        )
        WarpButton(
            text = stringResource(R.string.try_again),
            onClick = onRetry,
            style = WarpButtonStyle.UtilityQuiet,
            small = true,
        )
    }
}

@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_NO)
@Composable
fun PreviewErrorComponent() {
    NMPTheme {
        ErrorComponent(modifier = Modifier, onRetry = { })
    }
}
