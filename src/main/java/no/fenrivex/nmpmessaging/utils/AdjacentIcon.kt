/*
 * Lays out a composable content slot with an optional drawable icon on one of four sides, or emits
 * the content unchanged when no IconConfig is given. The public AdjacentIcon builds the icon once
 * through CompoundIconComposable and places it before or after the content. Start and End sit side
 * by side in a Row. Top and Bottom stack in a Column nested inside that Row. The previews below
 * exercise top, end and default placements.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.dna.R
import theme.FinnTheme
import androidx.compose.ui.text.style.TextOverflow


/**
 * Display the given content with the provided `iconConfig` and the given `tintColor` if not null.
 * Without a tint color the icon is drawn untinted.
 */
@Composable
fun AdjacentIcon(
    modifier: Modifier = Modifier,
    iconConfig: IconConfig? = null,
    tintColor: Color? = null,
    content: @Composable () -> Unit,
) {
    if (iconConfig == null) {
        content()
    } else {
        // The icon is kept as a lambda so each placement branch can emit it before or after the
        // content without repeating the padding, resource and tint setup.
        val iconComposable: @Composable () -> Unit = {
            val iconModifier = when (iconConfig.iconPlacement) {
                IconPlacement.Start -> Modifier.padding(end = iconConfig.iconPadding)
                IconPlacement.End -> Modifier.padding(start = iconConfig.iconPadding)
                IconPlacement.Top -> Modifier.padding(bottom = iconConfig.iconPadding)
                IconPlacement.Bottom -> Modifier.padding(top = iconConfig.iconPadding)
            }
            CompoundIconComposable(
                modifier = iconModifier,
                resource = iconConfig.iconResource,
                description = iconConfig.description,
                tint = tintColor
            )
        }

        // The outer Row centres icon and content vertically for Start and End; for Top and Bottom
        // it holds a single Column, so the caller's modifier still lands on the Row.
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Emission order inside the Row decides which side the icon appears on, following the
            // layout direction.
            when (iconConfig.iconPlacement) {
                IconPlacement.Start -> {
                    iconComposable()
                    content()
                }
                IconPlacement.End -> {
                    content()
                    iconComposable()
                }
                // Both vertical placements share one Column, and the two checks inside pick
                // whether the icon goes above or below the content; exactly one of them is true
                // here.
                IconPlacement.Top, IconPlacement.Bottom -> {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (iconConfig.iconPlacement == IconPlacement.Top) {
                            iconComposable()
                        }
                        content()
                        if (iconConfig.iconPlacement == IconPlacement.Bottom) {
                            iconComposable()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads the drawable id through painterResource and passes Color.Unspecified to Icon when no tint
 * is given.
 */
@Composable
private fun CompoundIconComposable(
    modifier: Modifier,
    @DrawableRes resource: Int,
    description: String? = null,
    tint: Color? = null
) {
    Icon(
        painter = painterResource(resource),
        contentDescription = description,
        modifier = modifier,
        tint = tint ?: Color.Unspecified
    )
}

/**
 * Preview of Top placement using IconConfig's default padding and no tint.
 */
@Preview
@Composable
fun CompoundDrawableTopPreview() {
    AdjacentIcon(
        iconConfig = IconConfig(
            iconResource = R.drawable.ic_market_vert_couch,
            iconPlacement = IconPlacement.Top
        )
    ) {
        Text(
            text = "top"
        )
    }
}

/**
 * Preview of End placement with the theme's micro padding instead of the default gap.
 */
@Preview
@Composable
fun CompoundDrawableEndPreview() {
    AdjacentIcon(
        iconConfig = IconConfig(
            iconResource = R.drawable.ic_external_link_16dp,
            iconPlacement = IconPlacement.End,
            iconPadding = FinnTheme.dimensions.paddingMicro
        )
    ) {
        Text(
            text = "end"
        )
    }
}

/**
 * Preview with only an icon resource, so placement and padding come from IconConfig's defaults;
 * both Texts land in the same Row or Column as the icon.
 */
@Preview(showBackground = true)
@Composable
private fun AdjacentIcon() {
    // This call resolves to the other AdjacentIcon, since this preview takes no parameters; plain
    // Text fills its content to show layout.
    AdjacentIcon(
        iconConfig = IconConfig(iconResource = R.drawable.ic_external_link_16dp),
        content = {
            Text(
                "Torget",
                color = FinnTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong
            )
            Text(
                "TextButton",
                color = FinnTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.detailStrong
            )
        })
}
