/*
 * Renders a market as a compact rounded button: a one-line label, plus an external-link icon when
 * the market has the EXTERNAL decoration. Padding, spacing and icon size are scaled with the font
 * scale, but the minimum touch size is not. A tap on the button and an accessibility click both
 * send the same MarketClicked navigation event through onUiEvent. The label and the icon
 * description are merged into one content description, so screen readers read the button as a
 * single node. The preview function renders it in light and dark mode at several font scales,
 * using markets from MarketButtonCollapsedPreviewProvider.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowMedium
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty

@Suppress("MagicNumber")
@Composable
internal fun MarketButtonCollapsed(
    modifier: Modifier,
    market: Market,
    onUiEvent: (UiEvent) -> Unit
) {
    val cornerRadius = dimensionResource(R.dimen.market_button_collapsed_corner_radius)
    // The shape is remembered with no key, so it is built once from the first cornerRadius and the
    // same instance is reused on recomposition.
    val shape = remember { RoundedCornerShape(cornerRadius) }

    // Used as the default minimum width and height, so a short label still gives a button of at
    // least touch size.
    val minimumTouchSize = WarpDimensions.minimumTouchSize

    // The icon size is scaled with the font so the icon grows together with the label text.
    val externalIconSize = WarpDimensions.adaptDpToFontScale(
        dimensionResource(R.dimen.market_button_external_icon_size)
    )

    // Spacing tokens are scaled the same way, so padding keeps its proportion to the text at large
    // font scales.
    val space05 = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space05)
    val space1 = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space1)
    val space15 = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.space15)

    // Only a null label falls back to this text; an empty label is kept and shows blank text.
    val text = market.label ?: "Missing market label"

    val icon: WarpIconResource? = when {
        // Null decorations compare as not true, so a market without decorations gets no icon.
        market.decorations?.contains(MarketDecoration.EXTERNAL) == true ->
            WarpIconResources.linkExternal
        else -> null
    }

    val singleIconPrefix = stringResource(
        R.string.frontpage_market_single_icon_prefix
    )

    // Joins the label with an optional "prefix description" part; the filter drops null or empty
    // entries. With label "Lorem ipsum" and EXTERNAL the result is "Lorem ipsum, <prefix> <icon
    // description>"; with no icon it is just the label, and an empty label is dropped too.
    val descriptions = listOf(
        text,
        icon?.run { "$singleIconPrefix $description" }
    ).filter {
        it.isNotNullOrEmpty()
    }

    val content: String = descriptions.joinToString(", ")

    // Kept as a value so the semantics onClick below can send the same event as a touch.
    val clickAction = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) }
    // Modifier order matters: the outer padding leaves room for the shadow, clip comes before
    // clickable so the ripple stays in the rounded shape, background is filled inside the clip,
    // and the inner padding surrounds the content.
    val clickableModifier = modifier
        .defaultMinSize(minWidth = minimumTouchSize, minHeight = minimumTouchSize)
        .padding(space05)
        .shadowMedium(shape)
        .clip(shape)
        .clickable(
            role = Role.Button,
            onClick = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) },
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple()
        )
        .background(WarpTheme.colors.surface.elevated200)
        .padding(
            vertical = space1,
            horizontal = space15
        )
        // Expose label and icon description as a single accessibility node
        .clearAndSetSemantics {
            // clearAndSetSemantics drops the child text semantics, so only this joined string is
            // announced.
            contentDescription = content

            onClick {
                // Returning true reports to accessibility services that the click was handled.
                clickAction()
                true
            }
        }

    // The Box centers the row when the minimum size makes the button larger than its content.
    Box(
        modifier = clickableModifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Limited to one line so the collapsed button keeps a fixed height.
            WarpText(
                text = text,
                style = WarpTextStyle.DetailStrong,
                maxLines = 1,
                textAlign = TextAlign.Center
            )
            // The spacer and icon are added only when an icon was chosen, so a label-only button
            // has no trailing gap.
            icon?.let {
                Spacer(modifier = Modifier.width(space1))

                WarpIcon(
                    icon = icon,
                    size = externalIconSize,
                    color = WarpTheme.colors.icon.subtle
                )
            }
        }
    }
}

/**
 * Six light-mode previews in the Mobile group cover font scales from 0.7 to 3, and two dark-mode
 * previews cover scales 1 and 2.
 */
@Preview(
    "Font size .7, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 0.7f
)
@Preview(
    "Font size .8, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 0.8f
)
@Preview(
    "Font size 1, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 1f
)
@Preview(
    "Font size 1.1, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 1.1f
)
@Preview(
    "Font size 2, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 2f
)
@Preview(
    "Font size 3, bright mode",
    group = "Mobile",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 3f
)
@Preview("Font size 1, dark mode", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f)
@Preview("Font size 2, dark mode", uiMode = UI_MODE_NIGHT_YES, fontScale = 2f)
@Composable
internal fun PreviewMarketButtonCollapsed(
    @PreviewParameter(MarketButtonCollapsedPreviewProvider::class) input: Market
) {
    // NMPTheme supplies the WarpTheme values the button reads, and onUiEvent is a no-op because
    // previews send no navigation.
    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.default
        ) {
            MarketButtonCollapsed(
                modifier = Modifier,
                market = input,
                onUiEvent = {}
            )
        }
    }
}
