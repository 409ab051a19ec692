/*
 * Renders a ranked list of items inside a bordered card, with a title row, an optional caption and
 * an optional time-frame tooltip. TrendingItems lays out the header first. Then, for each item, it
 * shows the item's number, its name, an optional rank-change chevron and an action button. A click
 * on that button sends a tracking event through the caller's callback and then opens the item's
 * link through LocalUriHandler. TimeFrame keeps a remembered CalloutState: tapping the label shows
 * the callout, and dismissing it toggles the state. Previews render the section from mock data in
 * light, dark and enlarged-font settings.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Item
import com.oblera.nmp.growth.data.TimeFrame
import com.oblera.nmp.growth.data.TrendingItemsSection
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent

/**
 * Emits its spacers, header row, caption and card without a wrapping layout, so how they stack
 * depends on the parent that calls it.
 */
@Composable
internal fun TrendingItems(
    trendingItemsSection: TrendingItemsSection,
    onTrackingEvent: (event: PulseEvent) -> Unit
) {
    // Read during composition so the click lambdas below can capture it and open each item's link.
    val uriHandler = LocalUriHandler.current

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

    Row(verticalAlignment = Alignment.CenterVertically) {
        // The title takes weight 1f, so it fills the width the time-frame label leaves free and
        // pushes that label to the trailing edge.
        WarpText(
            text = trendingItemsSection.title,
            modifier = Modifier
                .semantics {
                    // Marks the title as a heading, so accessibility services can move between
                    // sections by heading.
                    heading()
                }
                .weight(1f),
            style = WarpTextStyle.Title3
        )
        // When timeFrame is null, the row holds only the title and no tooltip trigger is shown.
        trendingItemsSection.timeFrame?.let { timeFrame ->
            TimeFrame(timeFrame)
        }
    }
    // The caption is optional and is skipped entirely when text is null.
    trendingItemsSection.text?.let { text ->
        WarpText(text = text, modifier = Modifier.padding(top = WarpTheme.dimensions.space1), style = WarpTextStyle.Caption)
    }

    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
    Column(
        modifier = Modifier
            .border(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium
            )
            .fillMaxWidth()
    ) {
        // A null items list leaves the bordered column empty, so the border still draws around
        // nothing.
        trendingItemsSection.items?.forEachIndexed { index, item ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space3,
                    vertical = WarpTheme.dimensions.space15
                )
            ) {
                // Shows the item's own index field, not its position in the list: an item whose
                // index is 3 shows "3." even if it comes first.
                WarpText(text = "${item.index}.", style = WarpTextStyle.BodyStrong)
                WarpText(text = item.name, modifier = Modifier.padding(start = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space05), style = WarpTextStyle.BodyStrong)
                // Only UP and DOWN draw a chevron, green-toned positive for up and negative for
                // down; every other value draws nothing, so the name runs straight into the
                // spacer.
                when (item.rankChangeIndicator) {
                    Item.RankChangeIndicator.UP ->
                        WarpIcon(
                            icon = WarpIconResource(
                                vector = ImageVector.vectorResource(id = R.drawable.ic_chevron_double_up),
                                contentDescription = stringResource(id = R.string.chevron_double_up_icon_desc)
                            ),
                            size = sizeWithFontAdjustment(WarpTheme.dimensions.icon.small, WarpTheme.dimensions.icon.large),
                            tint = WarpTheme.colors.icon.positive
                        )
                    Item.RankChangeIndicator.DOWN ->
                        WarpIcon(
                            icon = WarpIconResource(
                                vector = ImageVector.vectorResource(id = R.drawable.ic_chevron_double_down),
                                contentDescription = stringResource(id = R.string.chevron_double_down_icon_desc)
                            ),
                            size = sizeWithFontAdjustment(WarpTheme.dimensions.icon.small, WarpTheme.dimensions.icon.large),
                            tint = WarpTheme.colors.icon.negative
                        )

                    else ->
                        Unit
                }
                // This weighted spacer takes the leftover width and pushes the action button to
                // the trailing edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The tracking call runs before openUri, so the click is recorded before the link
                // is handed to the handler.
                val onClick = {
                    onTrackingEvent(GrowthTracking.trackClickAddListing(item.name, item.index, item.action.link))
                    uriHandler.openUri(item.action.link)
                }

                WarpButton(
                    text = item.action.text,
                    onClick = onClick,
                    style = item.action.type.getButtonStyle(),
                    fullWidth = false
                )
            }

            // Draws a divider only between rows, never after the last one: three items get two
            // dividers.
            if (index != trendingItemsSection.items.lastIndex) {
                HorizontalDivider(
                    thickness = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default
                )
            }
        }
    }
}

@Composable
fun TimeFrame(timeFrame: TimeFrame) {
    // Remembered so visibility survives recomposition; the callout starts hidden until the label
    // is tapped.
    val calloutState = remember { CalloutState(isVisible = false) }
    // The lambda is remembered, so the same instance is passed on every recomposition; it flips
    // visibility, so dismissing a shown callout hides it.
    val toggleCallback = remember {
        {
            calloutState.isVisible = !calloutState.isVisible
        }
    }

    WarpCallout(
        text = timeFrame.tooltip,
        state = calloutState,
        size = CalloutSize.Small,
        edge = Edge.Trailing,
        closable = true,
        onDismiss = toggleCallback
    ) {
        // Tapping only sets visibility to true, so repeated taps keep the callout open instead of
        // toggling it closed.
        val showClickCallback = remember {
            {
                calloutState.isVisible = true
            }
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickable(onClick = showClickCallback)
        ) {
            // When text is null, only the info icon is shown, and it is still clickable.
            timeFrame.text?.let { text ->
                WarpText(
                    text = text,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.BodyStrong
                )
            }
            WarpIcon(
                icon = WarpIconResources.info,
                size = sizeWithFontAdjustment(WarpTheme.dimensions.icon.small, WarpTheme.dimensions.icon.large)
            )
        }
    }
}

/**
 * The four previews cover default, night mode and font scales 1.5 and 2, which exercise the
 * font-adjusted icon sizes.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true)
@Preview(fontScale = 2f, showBackground = true)
@Composable
fun TrendingItemSectionPreview() {
    NMPTheme {
        // If the mock response has no trending section, the preview renders nothing.
        mockRewardsCenterResponse().sections.trendingItemsSection?.let {
            TrendingItems(
                it,
                onTrackingEvent = {}
            )
        }
    }
}
