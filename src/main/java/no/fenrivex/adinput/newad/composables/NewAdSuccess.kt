/*
 * Builds one scrolling list with up to three sections: the user's draft ads, a header over the
 * market choices, then native and external markets, with the R2DTitle between the two market
 * groups. Each section is added only when its list is non-empty. A draft click calls adClicked
 * with that draft, and each market row forwards onMarketSelected unchanged. The caller supplies
 * the LazyListState, so it owns and can read the scroll position.
 */
package no.fenrivex.adinput.newad.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import theme.FinnTheme

@Composable
internal fun NewAdSuccess(
    modifier: Modifier = Modifier,
    drafts: ImmutableList<DraftAd>,
    nativeMarkets: ImmutableList<AdInputMarket>,
    externalMarkets: ImmutableList<AdInputMarket>,
    state: LazyListState,
    adClicked: (DraftAd) -> Unit,
    onMarketSelected: (AdInputMarket) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        state = state,
    ) {
        if (drafts.isNotEmpty()) {
            item {
                MyAdsHeader()
            }
            items(drafts.size) { index ->
                val ad = drafts[index]

                // Keyed on adClicked and ad, so the same lambda is reused across recompositions
                // until either one changes, keeping the clickable modifier stable.
                val onAdClicked = remember(adClicked, ad) {
                    { adClicked(ad) }
                }
                MyAd(
                    modifier = Modifier
                        .padding(FinnTheme.dimensions.paddingMedium)
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable(onClick = onAdClicked),
                    ad = ad,
                )
                // Puts dividers between drafts but not after the last. The check uses equality, so
                // with drafts [A, B, C] only A and B get one, and any draft equal to the last also
                // gets none.
                if (drafts.size > 1 && ad != drafts.last()) {
                    Divider(modifier = Modifier.padding(start = 112.dp, end = FinnTheme.dimensions.paddingMedium))
                }
            }
        }

        // A single header covers both market groups, so it appears if either group has entries.
        if (nativeMarkets.isNotEmpty() || externalMarkets.isNotEmpty()) {
            item {
                NewAdHeader()
            }
        }

        if (nativeMarkets.isNotEmpty()) {
            items(nativeMarkets.size) { index ->
                val market = nativeMarkets[index]
                MarketItem(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth(),
                    market = market,
                    onMarketSelected = onMarketSelected,
                )
                // Same between-rows divider rule as the drafts, but inset 74.dp from the start
                // instead of 112.dp.
                if (nativeMarkets.size > 1 && market != nativeMarkets.last()) {
                    Divider(modifier = Modifier.padding(start = 74.dp, end = FinnTheme.dimensions.paddingMedium))
                }
            }
        }

        // Shown only when both groups exist. With only external markets, they follow NewAdHeader
        // directly.
        if (nativeMarkets.isNotEmpty() && externalMarkets.isNotEmpty()) {
            item {
                R2DTitle(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.spacingUnit.times(6))
                        .padding(horizontal = FinnTheme.dimensions.spacingUnit.times(4))
                )
            }
        }

        // External market rows are listed without dividers between them.
        if (externalMarkets.isNotEmpty()) {
            items(externalMarkets.size) { index ->
                val market = externalMarkets[index]
                MarketItem(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth(),
                    market = market,
                    onMarketSelected = onMarketSelected,
                )
            }
        }
    }
}
