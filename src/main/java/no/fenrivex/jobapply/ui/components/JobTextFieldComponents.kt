/*
 * Renders hint text in the theme's strong body style and placeholder color, ending overflowing
 * text with an ellipsis instead of letting it run on.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import theme.FinnTheme

@Composable
fun JobHintText(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        modifier = modifier,
        text = text,
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.placeholder,
        overflow = TextOverflow.Ellipsis
    )
}
