/*
 * Renders an ad's general text as full-width body text with the theme's horizontal and vertical
 * insets.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The general text of an ad, shown as plain text below the description.
 */
@Composable
fun GeneralText(text: String, modifier: Modifier = Modifier) {
    // Padding is applied inside the full width, so the text wraps within the insets.
    WarpText(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        style = WarpTextStyle.Body,
    )
}
