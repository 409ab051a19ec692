/*
 * Renders one mobility search result as a grid card: an image on top, then titles, an optional
 * price and a location row, with an optional badge and a favorite button layered over the top
 * corners. MobilityGridResultItem builds the themed Card and a Box stack, while MobilityAdImage
 * and MobilityAdTitlesAndAttributes draw the column content from the same
 * MobilitySearchResultViewState. A tap reports the ad's adId to the caller's onClick through a
 * single-click wrapper. When onClick is null, no click handler is attached.
 */
package com.oblera.nmp.mobility.search.compose.grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdLocationRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdPriceRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdTitleAndInfo
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
public fun MobilityGridResultItem(
    modifier: Modifier = Modifier,
    elevation: Dp = WarpTheme.dimensions.shadowSmall,
    paddingValues: PaddingValues = PaddingValues(
        horizontal = WarpTheme.dimensions.space2,
        vertical = WarpTheme.dimensions.space1,
    ),
    viewState: MobilitySearchResultViewState,
    onClick: ((value: Long) -> Unit)? = null,
) {
    // The wrapper is recreated only when the onClick instance changes, so recompositions with the
    // same lambda reuse the same listener object. A null onClick yields a null listener.
    val singleClickListener =
        remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }
    NMPTheme {
        Card(
            modifier = modifier.padding(paddingValues),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors = CardDefaults.cardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
                contentColor = WarpTheme.colors.text.default,
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = elevation,
            ),
        ) {
            Box(
                modifier = Modifier.thenIfNonNull(singleClickListener) {
                    // adId is read from the viewState captured in this composition, so a tap
                    // reports the ad currently shown in this item.
                    Modifier.clickable { singleClickListener?.onClick(viewState.adId) }
                },
            ) {
                // Aligned TopStart so the image and text start at the card's top-left corner,
                // under the badge and the favorite button.
                Column(
                    modifier = Modifier.align(Alignment.TopStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    MobilityAdImage(viewState = viewState)
                    MobilityAdTitlesAndAttributes(viewState = viewState)
                }

                // Declared after the column, so the Box draws the badge on top of the image at the
                // top-left. Nothing is drawn when badge is null.
                viewState.badge?.let { badgeViewState ->
                    WarpBadge(
                        style = badgeViewState.style,
                        text = badgeViewState.text,
                        alignment = Alignment.TopStart,
                    )
                }

                // Declared last, so the favorite button sits above both the image and the badge,
                // at the top-right corner inset by space1.
                Box(
                    modifier = Modifier.align(Alignment.TopEnd).padding(WarpTheme.dimensions.space1),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // pageType is always the fixed string "Listing" here, whatever the result's
                    // context.
                    FavoriteButtonWithViewModel(
                        adId = viewState.adId,
                        mainSearchKey = viewState.mainSearchKey,
                        pageType = "Listing",
                    )
                }
            }
        }
    }
}

@Composable
public fun MobilityAdTitlesAndAttributes(modifier: Modifier = Modifier, viewState: MobilitySearchResultViewState) {
    Column(
        modifier = modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        MobilityAdTitleAndInfo(
            modifier = Modifier.fillMaxWidth(),
            title = viewState.title,
            subtitle = viewState.subTitle,
            subtitleColor = WarpTheme.colors.text.default,
            subtitleStyle = WarpTextStyle.Detail,
            info = viewState.primaryAttributes,
            infoColor = WarpTheme.colors.text.subtle,
            infoStyle = WarpTextStyle.DetailStrong,
        )
        // The price row is skipped when either price or its amount is null. Both checks are
        // needed, because the row reads amount directly.
        viewState.price?.amount?.let {
            MobilityAdPriceRow(
                price = viewState.price.amount,
                style = WarpTextStyle.BodyStrong,
                excludingVat = viewState.price.shouldShowExcludeTaxLabel,
            )
        }
        // The location text is built by combineLocationAndOrganization, and secondaryAttributes is
        // passed as the region.
        MobilityAdLocationRow(
            modifier = Modifier.fillMaxWidth(),
            location = viewState.combineLocationAndOrganization(),
            label = viewState.smoothTradeLabel,
            region = viewState.secondaryAttributes,
        )
    }
}

@Composable
public fun MobilityAdImage(
    modifier: Modifier = Modifier,
    viewState: MobilitySearchResultViewState,
) {
    // The image takes the full card width at a 1.5 aspect ratio, so a 300dp-wide card gives a
    // 200dp-tall image. Only the top corners are rounded, so the lower edge meets the text below
    // without a curve.
    ImageWithNmpColorPlaceholder(
        url = viewState.imageViewState?.url,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.5f)
            .clip(
                RoundedCornerShape(
                    topStart = WarpTheme.dimensions.borderRadius2,
                    topEnd = WarpTheme.dimensions.borderRadius2,
                ),
            ),
    )
}
