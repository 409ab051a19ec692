/*
 * Builds an app bar in three stacked overloads. The IconItem overload turns optional icon items
 * and a title string into slot lambdas. The slot overload arranges them as leading slot, weighted
 * title row and trailing slot. The content overload draws everything on a Surface with the given
 * elevation, a bgPrimary background, full width and a minimum height of AppBarHeight. It also
 * provides title3Strong as the default text style. Calls flow from the simplest overload down to
 * the content overload.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import theme.FinnTheme


/**
 * The named lambda arguments select the slot overload. A 12dp padded Spacer stands in for a
 * leading icon, so the empty title starts at that offset.
 */
@Preview(showBackground = true)
@Composable
private fun ComposeToolbar() {
    ComposeToolbar(
        leadingIcon = {
            Spacer(modifier = Modifier.padding(12.dp))
        },
        title = {},
        trailingIcon = {}
    )
}

/**
 * Used with heightIn as a minimum only, so taller slot content makes the bar grow.
 */
private val AppBarHeight = 56.dp

/**
 * A null title or icon becomes an empty slot. Each IconItem supplies a drawable and a string
 * resource for its description. Its onClick may be null, in which case tapping does nothing.
 */
@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leadingIcon: IconItem? = null,
    trailingIcon: IconItem? = null,
) {
    ComposeToolbar(
        modifier = modifier,
        elevation = elevation,
        leadingIcon = {
            leadingIcon?.let {
                IconButton(onClick = { leadingIcon.onClick?.invoke() }) {
                    Image(
                        painter = painterResource(leadingIcon.icon),
                        contentDescription = stringResource(leadingIcon.contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.colors.iconPrimary),
                    )
                }
            }
        },
        title = {
            title?.let {
                // The title is a single line, ellipsized when too long. It has paddingSmall at the
                // start and paddingMedium at the end, and weight(1f) gives it the free width of
                // the title row.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            end = FinnTheme.dimensions.paddingMedium,
                        )
                        .weight(1f)
                        .fillMaxWidth(0.85f)
                        .align(Alignment.CenterVertically),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.title3Strong,
                )
            }
        },
        trailingIcon = {
            trailingIcon?.let {
                // The trailing button gets an extra paddingMicro on every side, which the leading
                // button does not have.
                IconButton(
                    onClick = { trailingIcon.onClick?.invoke() },
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingMicro),
                ) {
                    Image(
                        painter = painterResource(trailingIcon.icon),
                        contentDescription = stringResource(trailingIcon.contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.colors.iconPrimary),
                    )
                }
            }
        },
    )
}

/**
 * Every slot defaults to empty, so callers can fill only the parts they need.
 */
@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leadingIcon: @Composable RowScope.() -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    trailingIcon: @Composable RowScope.() -> Unit = {},
) {
    ComposeToolbar(
        elevation = elevation,
        modifier = modifier,
    ) {
        leadingIcon()

        // Title takes the remaining width between the leading and trailing icons
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The title row aligns its children to the top, but the outer row centers this whole
            // row vertically within the bar.
            title()
        }

        trailingIcon()
    }
}

/**
 * elevation has no default here, so callers must pass it. The caller's modifier goes on the inner
 * Row, not on the Surface.
 */
@Composable
fun ComposeToolbar(
    elevation: Dp,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The Surface draws the shadow for the elevation, and the Row paints bgPrimary and enforces
    // the minimum height.
    Surface(elevation = elevation) {
        Row(
            modifier = modifier
                .background(color = FinnTheme.colors.bgPrimary)
                .heightIn(min = AppBarHeight)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Plain Text placed in any slot picks up title3Strong unless it sets its own style.
            CompositionLocalProvider(
                LocalTextStyle provides FinnTheme.typography.title3Strong,
            ) {
                content()
            }
        }
    }
}
