/*
 * Holds composable lambdas for the market segment selector screen. One draws a back-arrow icon,
 * and the other two build the same four-segment sample state and render
 * MobilityMarketSegmentSelectorScreen with callbacks that do nothing. Each lambda is stored in a
 * val of this object, so the same lambda instance is returned on every access.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItemInfo
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.domain.AdInType
import no.fenrivex.dna.R

internal object `ComposableSingletons$MobilityMarketSegmentSelectorScreenKt` {

    /**
     * The painter and content description come from resources when this composes, so they follow
     * the current configuration. The tint is read from WarpTheme's default icon color.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = WarpTheme.colors.icon.`default`
        )
    }

    /**
     * Builds four segments by copying one base AdInputMarketSegment and changing only adInType and
     * marketItemInfo. Their prices and periods come from AdInputMarketItemInfo's second and third
     * arguments. Every wrapper is created with false, and both screen callbacks are empty lambdas,
     * so the screen shows a fixed list on which taps have no effect.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val defaultMarketItem = AdInputMarketSegment(adType = "", id = "", modelUrl = "", createUrl = null)
        val marketSegments = listOf(
            defaultMarketItem.copy(adInType = AdInType.CAR_USED, marketItemInfo = AdInputMarketItemInfo("Bil til salgs", "Pris fra kr 359,- til 719,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.CAR_LEASING, marketItemInfo = AdInputMarketItemInfo("Leasingbil", "Pris fra kr 359,- til 719,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.CARAVAN, marketItemInfo = AdInputMarketItemInfo("Campingvogn", "Pris fra kr 359,- til 989,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.MOBILE_HOME, marketItemInfo = AdInputMarketItemInfo("Bobil", "Pris fra kr 359,- til 989,-", listOf("Periode fra 15 dager")))
        )
        MobilityMarketSegmentSelectorScreen(
            MobilityMarketSegmentSelectorState(marketSegments.map { MarketSegmentItemWrapper(it, false) }),
            {},
            {}
        )
    }

    /**
     * Matches lambda_2 line for line, so any change to the sample segments must be made in both
     * for the two renderings to stay the same.
     */
    internal val lambda_3: @Composable () -> Unit = {
        val defaultMarketItem = AdInputMarketSegment(adType = "", id = "", modelUrl = "", createUrl = null)
        val marketSegments = listOf(
            defaultMarketItem.copy(adInType = AdInType.CAR_USED, marketItemInfo = AdInputMarketItemInfo("Bil til salgs", "Pris fra kr 359,- til 719,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.CAR_LEASING, marketItemInfo = AdInputMarketItemInfo("Leasingbil", "Pris fra kr 359,- til 719,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.CARAVAN, marketItemInfo = AdInputMarketItemInfo("Campingvogn", "Pris fra kr 359,- til 989,-", listOf("Periode fra 15 dager"))),
            defaultMarketItem.copy(adInType = AdInType.MOBILE_HOME, marketItemInfo = AdInputMarketItemInfo("Bobil", "Pris fra kr 359,- til 989,-", listOf("Periode fra 15 dager")))
        )
        MobilityMarketSegmentSelectorScreen(
            MobilityMarketSegmentSelectorState(marketSegments.map { MarketSegmentItemWrapper(it, false) }),
            {},
            {}
        )
    }
}
