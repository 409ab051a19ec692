/*
 * Draws a full-width app bar through three layered overloads. The deprecated overload turns icon
 * items and a title string into slot lambdas and passes them to the slot overload. The slot
 * overload places the leading slot, a weighted title row and the trailing slot in that order. It
 * hands them to the base overload, which supplies the elevated surface, background, minimum height
 * and default text style.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.icon.IconItem

import theme.FinnTheme

/**
 * Used as a minimum height only, so taller content can make the bar taller.
 */
private val AppBarHeight = 64.dp

/**
 * A null icon or title composes nothing in its slot. An icon whose onClick is null still shows a
 * button, but tapping it does nothing.
 */
@Composable
@Deprecated(message = "Use WarpTopAppBar instead")
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leadingIcon: IconItem? = null,
    trailingIcon: IconItem? = null,
    isTitleCentered: Boolean = false,
) {
    // The padding comes before the background in the modifier chain of the base overload. So the
    // padded strips show the Surface's own color, not the bar background.
    ComposeToolbar(
        modifier = modifier.padding(horizontal = WarpTheme.dimensions.space05),
        elevation = elevation,
        leadingIcon = {
            leadingIcon?.let { icon ->
                IconButton(onClick = { icon.onClick?.invoke() }) {
                    // Both icons use the same tint, whatever colors the drawable holds.
                    Image(
                        painter = painterResource(icon.icon),
                        contentDescription = stringResource(icon.contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.default),
                    )
                }
            }
        },
        title = {
            title?.let { title ->
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(0.85f)
                        .align(Alignment.CenterVertically),
                    textAlign = if (isTitleCentered) TextAlign.Center else TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.title3Strong,
                )
            }
        },
        trailingIcon = {
            trailingIcon?.let { icon ->
                IconButton(
                    onClick = { icon.onClick?.invoke() },
                    modifier = Modifier
                        .padding(FinnTheme.dimensions.paddingMicro),
                ) {
                    // Only the trailing button gets this extra padding; the leading button has
                    // none.
                    Image(
                        painter = painterResource(icon.icon),
                        contentDescription = stringResource(icon.contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.default),
                    )
                }
            }
        },
    )
}

@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    leadingIcon: @Composable RowScope.() -> Unit = {},
    title: @Composable RowScope.() -> Unit = {},
    trailingIcon: @Composable RowScope.() -> Unit = {},
) {
    // No backgroundColor is passed, so the theme's default background is used.
    ComposeToolbar(modifier = modifier, elevation = elevation) {
        leadingIcon()
        // The weighted row takes all width left over by the icons. This keeps the trailing icon at
        // the end even when the title slot is empty.
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.Top,
        ) {
            // The deprecated overload's Text centers itself vertically, which overrides this row's
            // Top alignment.
            title()
        }
        trailingIcon()
    }
}

@Composable
fun ComposeToolbar(
    modifier: Modifier = Modifier,
    elevation: Dp = FinnTheme.dimensions.elevationSmall,
    backgroundColor: Color? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The modifier goes to the inner Row, not to the Surface, so size and padding changes happen
    // inside the elevated surface.
    Surface(elevation = elevation) {
        Row(
            modifier = modifier
                .background(backgroundColor ?: FinnTheme.warpColors.background.default)
                .heightIn(min = AppBarHeight)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Any Text in the slots without its own style gets title3Strong.
            CompositionLocalProvider(
                LocalTextStyle provides FinnTheme.typography.title3Strong,
            ) {
                content()
            }
        }
    }
}
