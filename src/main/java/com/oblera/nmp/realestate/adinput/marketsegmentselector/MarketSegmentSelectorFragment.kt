package com.oblera.nmp.realestate.adinput.marketsegmentselector

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
import com.oblera.nmp.mobility.adinput.MarketSegmentSelectorFragmentArgs
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

/**
 * The market segment selector of the real-estate ad input graph; its presenter is scoped to this
 * fragment in realEstateAdInputModule.
 */
class MarketSegmentSelectorFragment :
    ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
    override val presenter: MarketSegmentSelectorPresenter by inject()
    private val args: MarketSegmentSelectorFragmentArgs by navArgs()

    override fun onCreate(inState: Bundle?) {
        // the segment's tap goes to the real-estate navigator, as the mobility graph's selector loads its own
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(realEstateAdInputNavigationModule)
        }
        super.onCreate(inState)
    }

    override val stateFactory: () -> MarketSegmentSelectorState = {
        MarketSegmentSelectorState(
            args.market,
            args.userIsVerified,
            args.selectedImages?.toList() ?: emptyList()
        )
    }

    override fun layoutId(): Int = R.layout.foundation_adinput_market_segment_selector
}
