/*
 * Compose error card for the front page. It draws a rounded, warning-coloured surface holding the
 * given error text above a borderless try-again button that calls onClick. A preview renders it
 * with sample text and an empty action.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R
import theme.FinnTheme

@Composable
fun FrontPageError(errorText: String, onClick: () -> Unit) {
    // The two padding calls stack: medium on both sides, small above and medium below. Because the
    // padding is applied through the surface's modifier, it spaces the card from its neighbours
    // rather than insetting its content.
    Surface(
        shape = FinnTheme.shapes.roundedCornerSmall,
        color = FinnTheme.colors.bgWarning,
        modifier = Modifier
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .padding(top = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingMedium),
    ) {
        // Content starts medium below the card's top edge and small in from each side; the bottom
        // gets no extra padding, so the button sits close to the lower edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall)
        ) {
            // The extra small start padding adds to the column's horizontal padding, so the text
            // is indented further than the button beneath it.
            Text(
                text = errorText,
                color = FinnTheme.colors.textOnBright,
                style = FinnTheme.typography.body,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall)
            )
            // The label comes from the no.fenrivex.dna resources, not from this module's own strings.
            FinnBorderlessButton(
                text = stringResource(R.string.try_again),
                style = ButtonStyle.Primary(),
                enabled = true,
                onClick = onClick
            )
        }
    }
}

@Preview
@Composable
fun FrontPageErrorPreview() {
    // The component reads its shapes, colours, dimensions and typography from FinnTheme, so the
    // preview wraps it in the theme.
    FinnTheme {
        FrontPageError("error", {})
    }
}
