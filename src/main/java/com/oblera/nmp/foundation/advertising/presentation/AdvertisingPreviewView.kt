/*
 * Draws a fixed-size bordered box with centered placeholder text. AdvertisingView shows it in
 * inspection mode, and the preview function below wraps it in FinnTheme.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import theme.FinnTheme

/**
 * The background has no shape, so its square corners sit under the 4 dp rounded border.
 */
@Composable
internal fun AdvertisingPreviewView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .width(300.dp)
            .height(80.dp)
            .background(FinnTheme.warpColors.background.secondary)
            .border(
                width = 1.dp,
                color = FinnTheme.warpColors.border.primary,
                shape = RoundedCornerShape(4.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The second line of the text states the box size, so it must change along with width and
        // height.
        WarpText(
            text = "Banner placeholder\n300x80",
            color = FinnTheme.warpColors.text.inverted,
            textAlign = TextAlign.Center,
            style = WarpTextStyle.Title1,
        )
    }
}

/**
 * Preview entry point. FinnTheme is the theme that supplies the FinnTheme.warpColors values the
 * view reads.
 */
@Preview
@Composable
fun AdvertisingPreviewViewTest() {
    FinnTheme {
        AdvertisingPreviewView()
    }
}
