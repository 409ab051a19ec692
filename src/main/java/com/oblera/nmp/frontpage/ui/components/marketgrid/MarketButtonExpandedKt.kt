/*
 * Draws one market tile of the front page grid as a clickable box. The tile shows an optional
 * illustration icon above a centered title of up to two lines. When the market carries the
 * EXTERNAL decoration, a link icon is pinned to the top-right corner. Sizes come from dimension
 * resources passed through WarpDimensions.adaptDpToFontScale. The accessibility text joins the
 * title, the illustration description and the external-icon description. Touch clicks and
 * accessibility clicks both send the same MarketClicked navigation event through onUiEvent. A
 * preview function renders the tile at several font scales in light and dark mode.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ripple
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun MarketButtonExpanded(
    modifier: Modifier,
    market: Market,
    onUiEvent: (UiEvent) -> Unit
) {
    // The standard width and height are used only as upper bounds in the Box modifier, so a tile
    // can be narrower or shorter than these when its parent gives it less space.
    val fixedContainerWidth = WarpDimensions.adaptDpToFontScale(
        dimensionResource(R.dimen.market_button_standard_width)
    )
    val fixedContainerHeight = WarpDimensions.adaptDpToFontScale(
        dimensionResource(R.dimen.market_button_standard_height)
    )
    // This is the lower bound for both width and height, so the tile never gets smaller than the
    // touch size however tight the grid is.
    val fixedContainerMinDimension = remember { WarpDimensions.minimumTouchSize }
    val iconHeight = WarpDimensions.adaptDpToFontScale(
        dimensionResource(R.dimen.market_button_icon_height)
    )
    val externalLinkIconSize = WarpDimensions.adaptDpToFontScale(
        dimensionResource(R.dimen.market_button_external_icon_size)
    )
    val containerPaddingHorizontal = WarpDimensions.adaptDpToFontScale(
        WarpTheme.dimensions.space05
    )
    val containerPaddingBottom = WarpDimensions.adaptDpToFontScale(
        WarpTheme.dimensions.space1
    )
    // The fallback is shown as the title and also starts the accessibility description.
    val cellTitle = market.label ?: "Missing market label"
    val cellIcon = market.illustrationWarpName
    // This is non-null only when the decorations list exists and contains EXTERNAL. For example,
    // null decorations or a list without EXTERNAL give null, which hides the corner icon and drops
    // the secondary description.
    val externalIcon = market.decorations?.takeIf { decorations ->
        decorations.contains(MarketDecoration.EXTERNAL)
    }?.let {
        WarpIconResources.linkExternal
    }

    // This is null when there is no external icon, so the filter below removes it from the
    // description.
    val additionalDescription = stringResource(id = R.string.frontpage_market_secondary_icon_prefix)
        .let { prefix ->
            externalIcon?.let { "$prefix ${it.description}" }
        }
    // The single-icon prefix is used when the illustration is the only icon. The primary prefix is
    // used when a secondary external icon is also present.
    val iconDescriptionInstuction =
        if (externalIcon == null) {
            stringResource(id = R.string.frontpage_market_single_icon_prefix)
        } else {
            stringResource(id = R.string.frontpage_market_primary_icon_prefix)
        }
    // Null when the market has no illustration name, an empty one, or one that is not a known icon.
    val illustrationIconDescription =
        cellIcon.takeIf { it.isNotNullOrEmpty() }?.let {
            WarpIconResources.getIconByIdentifier(it)?.description
        }?.let {
            "$iconDescriptionInstuction $it"
        }

    // Null and empty parts are dropped before joining with ", ". A market labelled "Cars" whose
    // illustration is unknown and which has no EXTERNAL decoration is announced as just "Cars".
    // Adding the EXTERNAL decoration appends the secondary prefix and the link icon's description.
    val contentDescription = listOf(cellTitle, illustrationIconDescription, additionalDescription)
        .filter { !it.isNullOrEmpty() }
        .joinToString(separator = ", ")

    // The click handler and the semantics onClick share this lambda, so touch and accessibility
    // activation send the same event.
    val onClickAction = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) }

    // Each fillMax is applied after its widthIn or heightIn. The tile fills the space it is given,
    // but it stays between the minimum touch size and the standard size. The top padding is zero,
    // so the icon sits at the top edge.
    Box(
        modifier = modifier
            .widthIn(
                min = fixedContainerMinDimension,
                max = remember { fixedContainerWidth }
            )
            .fillMaxWidth()
            .heightIn(
                min = fixedContainerMinDimension,
                max = remember { fixedContainerHeight }
            )
            .fillMaxHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                role = Role.Button,
                onClick = onClickAction
            )
            .background(WarpTheme.colors.background.default)
            .padding(
                start = remember { containerPaddingHorizontal },
                top = 0.dp,
                end = remember { containerPaddingHorizontal },
                bottom = remember { containerPaddingBottom }
            )
            // The whole button is announced as one element with a combined description
            .clearAndSetSemantics {
                this.contentDescription = contentDescription
                // Returning true tells accessibility services the click action was handled.
                this.onClick {
                    onClickAction()
                    true
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Aligning the Column to TopCenter overrides the Box's center alignment, so the icon and
        // title stack down from the top.
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The illustration is drawn whenever its name is non-null.
            cellIcon?.let {
                WarpIcon(
                    identifier = it,
                    size = remember { iconHeight },
                    tint = WarpTheme.colors.icon.secondary
                )
            }
            // The horizontal padding value is reused here as the vertical gap between the icon and
            // the title.
            Spacer(Modifier.height(remember { containerPaddingHorizontal }))
            // Long labels are cut to two lines and end with an ellipsis.
            WarpText(
                text = cellTitle,
                style = WarpTextStyle.DetailStrong,
                maxLines = 2,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This icon is a direct child of the Box, outside the Column, so it sits in the top-end
        // corner over the content. It is pushed down by the bottom padding amount.
        externalIcon?.let {
            WarpIcon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = remember { containerPaddingBottom }),
                icon = it,
                size = remember { externalLinkIconSize },
                tint = WarpTheme.colors.icon.subtle
            )
        }
    }
}

/**
 * These previews cover font scales from 0.7 to 3 in light mode, plus scales 1 and 2 in dark mode.
 */
@Preview(
    fontScale = .7f,
    group = "Mobile",
    name = "Font size .7, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = .8f,
    group = "Mobile",
    name = "Font size .8, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 1.0f,
    group = "Mobile",
    name = "Font size 1, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 1.1f,
    group = "Mobile",
    name = "Font size 1.1, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 2.0f,
    group = "Mobile",
    name = "Font size 2, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 3.0f,
    group = "Mobile",
    name = "Font size 3, bright mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    fontScale = 1.0f,
    name = "Font size 1, dark mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    fontScale = 2.0f,
    name = "Font size 2, dark mode",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewMarketButtonExpanded(@PreviewParameter(
    provider = MarketButtonExpandedPreviewProvider::class
) input: Market) {
    // The feature flags are set to false before the theme and tile are composed, so every preview
    // renders the same way.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()
    NMPTheme {
        Surface(color = WarpTheme.colors.background.default) {
            // The no-op handler means taps in the preview send no event.
            MarketButtonExpanded(
                modifier = Modifier,
                market = input,
                onUiEvent = {})
        }
    }
}
