/*
 * Draws a Material divider in the theme's default border colour at the extra-small divider
 * thickness, with no start indent, using the caller's modifier.
 */
package no.fenrivex.realestate.divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
fun FinnDivider(modifier: Modifier = Modifier) {
    val dimensions = FinnTheme.dimensions
    val colors = FinnTheme.warpColors

    Divider(
        modifier,
        color = colors.border.default,
        thickness = dimensions.dividerXSmall,
        startIndent = 0.dp,
    )
}
