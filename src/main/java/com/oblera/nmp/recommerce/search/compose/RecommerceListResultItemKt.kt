/*
 * Renders one recommerce search result as a horizontal row: a fixed-size thumbnail with an
 * optional primary-label badge on the left, and a content column on the right.
 * RecommerceListResultItem applies the theme and click handling, then hands the rest to
 * RecommerceSearchResultContent. That column draws the ribbon slot, time and location, heading,
 * favorite button, price, extras, transactional information and seller line. The ribbons are a
 * composable slot that defaults to RecommerceStatusRibbons, so callers such as the preview can
 * replace or hide them. Every composable reads the same view state, and the only state created
 * here is the remembered click wrapper.
 */
package com.oblera.nmp.recommerce.search.compose

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTimeAndLocation
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import no.fenrivex.ui.components.badge.ShippingBadge
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * List layout for a recommerce ad in a search results list
 */
@Composable
fun RecommerceListResultItem(
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((String) -> Unit)? = null,
    ribbons: @Composable () -> Unit = {
        RecommerceStatusRibbons(state = resultEntry)
    },
) {
    // The wrapper is rebuilt only when the onClick reference changes. A null onClick gives a null
    // listener, so the row gets no clickable modifier at all.
    val singleClickListener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }

    NMPTheme {
        Row(
            modifier = Modifier
                .thenIfNonNull(singleClickListener) {
                    // The ad id string is the value handed to the caller's onClick.
                    Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
                }
                .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
        ) {
            // The Box stacks the label badge on top of the image, both anchored at the top-start
            // corner.
            Box(contentAlignment = Alignment.TopStart) {
                // The thumbnail is always 130 by 97 dp with rounded corners, whatever the image
                // size. A missing main image passes a null url straight through.
                ImageWithNmpColorPlaceholder(
                    resultEntry.mainImageViewState?.url,
                    modifier = Modifier
                        .size(width = 130.dp, height = 97.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                )

                // Only the first PrimaryLabelViewState is drawn over the image. Secondary labels
                // are ignored here, so in the preview only the "fiks_ferdig" label appears.
                resultEntry.labels
                    ?.firstOrNull { it is PrimaryLabelViewState }
                    ?.let {
                        // The cast cannot fail because the filter above only passes
                        // PrimaryLabelViewState instances.
                        val label = it as PrimaryLabelViewState
                        // The id "fiks_ferdig" selects ShippingBadge. Any other id falls back to
                        // an info-style WarpBadge, which has no align modifier but still sits
                        // top-start through the Box's contentAlignment.
                        when (label.id) {
                            "fiks_ferdig" -> {
                                ShippingBadge(
                                    modifier = Modifier.align(Alignment.TopStart),
                                    text = label.text,
                                )
                            }
                            else -> WarpBadge(text = label.text, style = WarpBadgeStyle.Info)
                        }
                    }
            }
            // The content fills the width left after the image and spacing, and the ribbons slot
            // becomes its badge parameter.
            RecommerceSearchResultContent(
                modifier = Modifier.fillMaxWidth(),
                resultEntry = resultEntry,
                badge = ribbons,
            )
        }
    }
}

/**
 * Lays out three stacked parts. The first is a top row of ribbon, time and location and heading
 * beside an optional favorite button. The second is a row with price and extras on the left and
 * transactional information on the right. The last is an optional seller line.
 */
@Composable
fun RecommerceSearchResultContent(
    modifier: Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    badge: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f gives the text column all width the favorite button does not need, so long
            // headings wrap instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The badge slot is drawn first, so any ribbon sits above the time and location.
                badge()
                RecommerceTimeAndLocation(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space05),
                    resultEntry = resultEntry,
                )

                // With no heading nothing is drawn. Otherwise the heading is capped at two lines,
                // made focusable and marked as a heading for accessibility navigation.
                resultEntry.heading?.let { title ->
                    WarpText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space05)
                            .focusable(true)
                            .semantics { heading() },
                        text = title,
                        maxLines = 2,
                    )
                }
            }

            // The favorite button appears only when adIdLong gives a value. Otherwise the text
            // column takes the full row width.
            resultEntry.adIdLong()?.let { adId ->

                Box(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space05),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Turning off minimum interactive size enforcement stops Material from
                    // enlarging the button to the minimum touch target, which keeps the top row
                    // compact.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        FavoriteButton(
                            adId = adId,
                            type = FavoriteItemType.AD,
                            onImage = false,
                            trackingData = FavoritesTrackingParams(
                                pulseVertical = resultEntry.pulseVertical,
                            ),
                        )
                    }
                }
            }
        }

        // SpaceBetween keeps price and extras at the start edge and pushes the transactional
        // information to the end edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                RecommercePriceItem(
                    modifier = Modifier
                        .focusable(true)
                        .padding(bottom = WarpTheme.dimensions.space1),
                    state = resultEntry,
                )
                // Each value of each extra becomes its own single-line text. An extra with three
                // values gives three lines, while the preview's one extra with ["XL"] gives a
                // single "XL" line.
                resultEntry
                    .extras
                    .flatMap { it.values }
                    .forEach { extraValue ->
                        WarpText(
                            text = extraValue,
                            modifier = Modifier.focusable(true),
                            maxLines = 1,
                        )
                    }
            }

            // The transactional block is always called with isNewDesignEnabled set to false from
            // this layout.
            RecommerceTransactionalInformation(
                resultEntry = resultEntry,
                modifier = Modifier.focusable(true),
                isNewDesignEnabled = false,
            )
        }

        // The seller line is shown only for entries that are not private and have a non-null
        // author.
        if (resultEntry.isPrivate.not()) {
            resultEntry.author?.let { text ->
                WarpText(
                    text = text,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
fun RecommerceStatusRibbons(state: RecommerceSearchResultItemViewState) {
    // A null ribbon renders nothing, leaving no gap above the time and location.
    state.ribbon?.let { StatusRibbon(ribbon = it) }
}

@Composable
fun RecommercePriceItem(modifier: Modifier = Modifier, state: RecommerceSearchResultItemViewState) {
    // An empty priceInfo draws nothing, so neither the end padding nor the caller's bottom padding
    // takes up space.
    if (state.priceInfo.isNotEmpty()) {
        // The caller's modifier is kept and end padding is appended to it.
        WarpText(
            text = state.priceInfo,
            modifier = modifier.padding(end = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.DetailStrong,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Six previews cover font scales 1, 1.5 and 2 in both light and dark mode. Only the light variants
 * force a white background.
 */
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF.toLong(),
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1.5, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF.toLong(),
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF.toLong(),
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    showBackground = true,
    fontScale = 1.0f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 1.5, dark mode",
    showBackground = true,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, dark mode",
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun RecommerceListResultItemPreview() {
    // The preview is wrapped in FavoritePreviewWithKoin because the content can draw a
    // FavoriteButton.
    FavoritePreviewWithKoin {
        NMPTheme {
            // ribbons = {} hides the ribbon set in the state. The shipping badge still appears
            // because the primary label id is "fiks_ferdig", and the "private" flag in the state
            // is not read by this layout.
            RecommerceListResultItem(
                resultEntry = RecommerceSearchResultItemViewState(
                    adId = "0",
                    pulseVertical = PulseVerticalHelper.Recommerce.root,
                    priceInfo = "114 034 kr",
                    heading = "Google Pixel 9 Pro 128GB",
                    location = "Bergen",
                    flags = listOf("private"),
                    labels = listOf(
                        PrimaryLabelViewState(id = "fiks_ferdig", text = "Ship it"),
                        SecondaryLabelViewState(
                            id = "seller_pays_shipping",
                            text = "Free shipping",
                        ),
                        SecondaryLabelViewState(
                            id = "buy_now",
                            text = "Buy now",
                        ),
                    ),
                    ribbon = Ribbon(text = "Solgt", style = RibbonStyle.WARNING),
                    extras = listOf(ExtraViewState(id = "test", label = "XL", values = listOf("XL"))),
                ),
                ribbons = {},
            )
        }
    }
}
