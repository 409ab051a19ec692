/*
 * Builds the market segment selector screen: the presenter comes from Koin, the navigation
 * arguments are read through navArgs, and stateFactory turns those arguments into the initial
 * MarketSegmentSelectorState. Before the base class creates the view, the fragment may register
 * the recommerce ad-input navigation module with Koin, depending on a feature toggle.
 */
package no.fenrivex.recommerce.adinput.marketsegmentselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class MarketSegmentSelectorFragment : ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
    override val presenter by inject<MarketSegmentSelectorPresenter>()
    private val args by navArgs<MarketSegmentSelectorFragmentArgs>()

    /**
     * A null selectedImages argument becomes an empty list, so the state always holds a non-null
     * list. A non-null array is copied into a new List by toList.
     */
    override val stateFactory = {
        MarketSegmentSelectorState(
            market = args.market,
            userIsVerified = args.userIsVerified,
            selectedImages = args.selectedImages?.toList() ?: emptyList()
        )
    }

    override fun layoutId() = R.layout.foundation_adinput_market_segment_selector

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The module is loaded before super.onCreateView runs, and only while AD_INSERTION_MVV is
        // supported. When the toggle is off, nothing is registered here.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) loadKoinModules(recommerceAdInputNavigationModule)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
