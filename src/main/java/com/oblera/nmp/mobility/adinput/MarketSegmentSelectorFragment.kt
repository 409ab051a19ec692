/*
 * Hosts the market segment selector screen, fed by navigation arguments. On creation it loads the
 * mobility navigation Koin module when the toggle allows it. It then passes the market, the
 * verification flag and the selected images to the injected navigator. The presenter's state is
 * built from the same arguments, and a null image array becomes an empty list in both places.
 */
package com.oblera.nmp.mobility.adinput

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
import com.oblera.nmp.mobility.adinput.navigation.MobilityMarketSegmentSelectorNavigator
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class MarketSegmentSelectorFragment :
    ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
    override val presenter: MarketSegmentSelectorPresenter by inject()
    private val args: MarketSegmentSelectorFragmentArgs by navArgs()
    private val navigator: MobilityMarketSegmentSelectorNavigator by inject()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // The module is loaded before the lazily injected navigator is first read below, so its
        // definitions exist when that injection resolves.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        navigator.onMarketSegmentSelectorCreated(
            requireContext(),
            args.market,
            args.userIsVerified,
            args.selectedImages?.toList() ?: emptyList()
        )
    }

    /**
     * Mirrors the values sent to the navigator in onCreate, so the screen state and the navigator
     * see the same market, flag and images.
     */
    override val stateFactory: () -> MarketSegmentSelectorState = {
        MarketSegmentSelectorState(
            args.market,
            args.userIsVerified,
            args.selectedImages?.toList() ?: emptyList()
        )
    }

    override fun layoutId(): Int = R.layout.foundation_adinput_market_segment_selector
}
