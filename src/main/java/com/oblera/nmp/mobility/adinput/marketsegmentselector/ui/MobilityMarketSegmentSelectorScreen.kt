/*
 * Builds the full-screen segment picker: a top bar with a back button above a scrolling column
 * with one MobilityMarketSegment entry per item in state.items, each followed by a divider. No
 * navigation or selection logic lives here. The back button calls onBackClick, and tapping an
 * entry passes its whole wrapper to onMarketItemSelected. Items whose information is null are
 * skipped, so they get neither an entry nor a divider.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Flavor
import no.fenrivex.android.domain.AdInType

@Composable
fun MobilityMarketSegmentSelectorScreen(
    state: MobilityMarketSegmentSelectorState,
    onBackClick: () -> Unit,
    onMarketItemSelected: (MarketSegmentItemWrapper) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The small shadow sets the bar apart from content that scrolls beneath it.
        WarpTopAppBar(
            modifier = Modifier.shadow(elevation = WarpTheme.dimensions.shadowSmall),
            title = stringResource(com.oblera.nmp.foundation.adinput.R.string.market_selector_create_new_ad),
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(
                        painter = painterResource(no.fenrivex.dna.R.drawable.finn_arrow_back),
                        contentDescription = null
                    )
                }
            },
        )
        // verticalScroll with rememberScrollState keeps the scroll position across recompositions.
        // Every item is composed at once, not lazily, which fits a short list.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Entries appear in the same order as state.items.
            state.items.forEach { item ->
                item.item.information?.let { information ->
                    MobilityMarketSegment(
                        modifier = Modifier
                            .clickable(
                                enabled = true,
                                onClick = { onMarketItemSelected(item) },
                            )
                            .padding(
                                start = WarpTheme.dimensions.space2,
                                top = WarpTheme.dimensions.space3,
                                end = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space2,
                            ),
                        title = information.title,
                        subtitle = information.subtitle,
                        lines = information.lines,
                        // Used-car segment in the FINN flavor gets an extra hint line
                        positiveText = if (Flavor.fromBuildConfig() == Flavor.FINN &&
                            item.item is AdInputMarketSegment &&
                            item.item.adType == AdInType.CAR_USED
                        ) {
                            // All three conditions must hold: the flavor check, the wrapped item
                            // being an AdInputMarketSegment, and its adType being CAR_USED. The is
                            // check is what lets adType be read.
                            stringResource(R.string.market_segment_selector_nettbil_moved_hint)
                        } else {
                            // Null makes MobilityMarketSegment leave out the positive text line
                            // entirely.
                            null
                        },
                        showAsExternal = item.showAsExternal,
                    )
                    // The divider is drawn after every shown entry, including the last one, and is
                    // inset horizontally to match the entry padding.
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            horizontal = WarpTheme.dimensions.space2
                        )
                    )
                }
            }
        }
    }
}
