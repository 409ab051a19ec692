/*
 * Lays a drawable icon beside, above or below caller-supplied content, as set by an optional icon
 * configuration. AdjacentIcon uses the configured placement to choose the order and the axis. A
 * private helper turns the resource into a tinted Icon. The two previews render the Top and End
 * placements. When no config is given, only the content is emitted and the modifier is not
 * applied.
 */
package no.fenrivex.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * Component that renders an AdjacentIcon
 */

@Composable
fun AdjacentIcon(
    modifier: Modifier = Modifier,
    config: IconConfig? = null,
    color: Color? = null,
    content: @Composable () -> Unit
) {
    // With no config the content is drawn bare: no Row, no icon, and the modifier passed in goes
    // unused.
    if (config == null) {
        content.invoke()
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val iconComposable = @Composable {
                // Padding is added only on the icon's side that faces the content. For example,
                // Start pads the icon's end and Top pads below the icon, so the gap always sits
                // between icon and content.
                val composableModifier = when (config.iconPlacement) {
                    IconPlacement.Start -> Modifier.padding(end = config.iconPadding)
                    IconPlacement.End -> Modifier.padding(start = config.iconPadding)
                    IconPlacement.Top -> Modifier.padding(bottom = config.iconPadding)
                    IconPlacement.Bottom -> Modifier.padding(top = config.iconPadding)
                }
                CompoundIconComposable(
                    modifier = composableModifier,
                    iconRes = config.iconResource,
                    description = config.description,
                    color = color
                )
            }
            // Start and End put icon and content side by side in the Row. Top and Bottom nest a
            // centred Column inside that Row, so the outer modifier still applies.
            when (config.iconPlacement) {
                IconPlacement.Start -> {
                    iconComposable.invoke()
                    content.invoke()
                }
                IconPlacement.End -> {
                    content.invoke()
                    iconComposable.invoke()
                }
                IconPlacement.Top, IconPlacement.Bottom -> {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Exactly one of these two checks passes, because this branch is reached
                        // only for Top or Bottom.
                        if (config.iconPlacement == IconPlacement.Top) iconComposable.invoke()
                        content.invoke()
                        if (config.iconPlacement == IconPlacement.Bottom) iconComposable.invoke()
                    }
                }
            }
        }
    }
}

@Composable
private fun CompoundIconComposable(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    description: String? = null,
    color: Color? = null
) {
    // A null color becomes Color.Unspecified, so the drawable is shown with its own colours rather
    // than tinted.
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = description,
        modifier = modifier,
        tint = color ?: Color.Unspecified
    )
}

@Composable
@Preview
fun CompoundDrawableTopPreview() {
    AdjacentIcon(
        config = IconConfig(iconResource = R.drawable.ic_market_vert_couch, iconPlacement = IconPlacement.Top)
    ) {
        Text(
            text = "Torget",
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.detailStrong,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
@Preview
fun CompoundDrawableEndPreview() {
    // Sets iconPadding to the theme's micro padding instead of the config's default.
    AdjacentIcon(
        config = IconConfig(
            iconResource = R.drawable.ic_external_link_16dp,
            iconPlacement = IconPlacement.End,
            iconPadding = FinnTheme.dimensions.paddingMicro
        )
    ) {
        Text(
            text = "TextButton",
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.detailStrong,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
