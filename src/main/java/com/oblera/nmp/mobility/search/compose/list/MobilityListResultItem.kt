/*
 * Renders one mobility search result as a card for a list. MobilityListResultItem sets up the
 * theme, makes the card clickable only when a callback is given, and stacks two sections built
 * from the same view state: an image, title and favorite row, then a price and location column. An
 * optional badge is drawn over the card's top-start corner. The preview renders sample states from
 * MobilitySearchResultItemProvider inside FavoritePreviewWithKoin, in both light and dark mode.
 */
package com.oblera.nmp.mobility.search.compose.list

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.compose.preview.MobilitySearchResultItemProvider
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdLocationRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdPriceRow
import com.oblera.nmp.mobility.search.compose.widgets.MobilityAdTitleAndInfo
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * The padding is applied outside the Card, so it spaces cards apart rather than insetting their
 * content. The defaults are space2 horizontally and space1 vertically, with shadowSmall elevation.
 */
@Composable
fun MobilityListResultItem(
    modifier: Modifier = Modifier,
    elevation: Dp = WarpTheme.dimensions.shadowSmall,
    paddingValues: PaddingValues =
        PaddingValues(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space1,
        ),
    viewState: MobilitySearchResultViewState,
    onClick: ((id: Long) -> Unit)? = null,
) {
    // The listener is remembered with onClick as its key, so it is rebuilt only when a different
    // callback instance arrives. A null onClick gives a null listener.
    val singleClickListener: ComposeSingleClickListenerWithValue<Long>? =
        remember(onClick) {
            onClick?.let {
                ComposeSingleClickListenerWithValue { adId -> it(adId) }
            }
        }
    // The item applies NMPTheme itself, so callers get themed colors and dimensions without
    // wrapping it.
    NMPTheme {
        Card(
            modifier = modifier.padding(paddingValues),
            colors =
                CardDefaults.cardColors(
                    containerColor = WarpTheme.colors.surface.elevated200,
                    contentColor = WarpTheme.colors.text.default,
                ),
            elevation = CardDefaults.cardElevation(defaultElevation = elevation),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            border = null,
        ) {
            // The Column and the badge share this Box, so the clickable area covers the whole card
            // content. Through thenIfNonNull, the clickable modifier is chained only when a
            // listener exists, so an item built without onClick gets no click handling at all.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier =
                    Modifier.thenIfNonNull(singleClickListener) {
                        // A click reports only viewState.adId to the callback, not the whole
                        // state.
                        Modifier.clickable { singleClickListener?.onClick(viewState.adId) }
                    },
            ) {
                Column(
                    modifier =
                        Modifier
                            .padding(WarpTheme.dimensions.space1)
                            .align(Alignment.TopStart),
                    verticalArrangement =
                        Arrangement.spacedBy(
                            WarpTheme.dimensions.space1,
                        ),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The image and title row comes first and the price and location column
                    // second, with space1 between them.
                    MobilityAdImageAndTitle(state = viewState)
                    MobilityAdPriceAndLocation(state = viewState)
                }
                // The badge is declared after the Column, so it draws on top of it, pinned to the
                // same top-start corner. When badge is null, nothing is drawn there.
                viewState.badge?.let {
                    WarpBadge(
                        style = it.style,
                        text = it.text,
                        alignment = Alignment.TopStart,
                    )
                }
            }
        }
    }
}

@Composable
fun MobilityAdImageAndTitle(
    modifier: Modifier = Modifier,
    state: MobilitySearchResultViewState,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The thumbnail has a fixed size of 120 by 80 dp. When imageViewState is null, a null url
        // is passed on to the placeholder component.
        ImageWithNmpColorPlaceholder(
            url = state.imageViewState?.url,
            modifier =
                Modifier
                    .size(120.dp, 80.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
        )
        // weight(1f) lets the title block take all the width left between the fixed-size image and
        // the favorite button.
        MobilityAdTitleAndInfo(
            modifier = Modifier.weight(1f),
            title = state.title,
            subtitle = state.subTitle,
            info = state.primaryAttributes,
        )
        Box(
            contentAlignment = Alignment.TopEnd,
        ) {
            // The arguments are positional: the ad id, the main search key, false and the
            // "Listing" string.
            FavoriteButtonWithViewModel(
                state.adId,
                state.mainSearchKey,
                false,
                "Listing",
            )
        }
    }
}

@Composable
fun MobilityAdPriceAndLocation(
    modifier: Modifier = Modifier,
    state: MobilitySearchResultViewState,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space025),
        horizontalAlignment = Alignment.Start,
    ) {
        // The price row appears only when price and its amount are both non-null. Inside the
        // block, the values are read again through state.price.
        state.price?.amount?.let {
            MobilityAdPriceRow(
                price = state.price!!.amount,
                excludingVat = state.price!!.shouldShowExcludeTaxLabel,
            )
        }
        // The location row is always shown, even without a price. It combines location and
        // organization, and takes the smooth-trade label and the secondary attributes.
        MobilityAdLocationRow(
            location = state.combineLocationAndOrganization(),
            label = state.smoothTradeLabel,
            region = state.secondaryAttributes,
        )
    }
}

/**
 * The two annotations render each provided state in both light and dark UI modes.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MobilityListResultItemPreview(
    @PreviewParameter(
        MobilitySearchResultItemProvider::class,
    ) viewState: MobilitySearchResultViewState,
) {
    FavoritePreviewWithKoin {
        NMPTheme {
            MobilityListResultItem(viewState = viewState)
        }
    }
}
