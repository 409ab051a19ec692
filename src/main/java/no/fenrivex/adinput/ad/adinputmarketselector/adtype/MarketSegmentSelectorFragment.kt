package no.fenrivex.adinput.ad.adinputmarketselector.adtype

import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.mobility.adinput.MarketSegmentSelectorFragmentArgs
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

/**
 * The market segment selector of the older create-ad graph. Its arguments are those of the
 * create-ad graph's marketSegmentSelector destination.
 */
class MarketSegmentSelectorFragment :
    ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
    override val presenter: MarketSegmentSelectorPresenter by inject()
    private val args: MarketSegmentSelectorFragmentArgs by navArgs()

    override val stateFactory: () -> MarketSegmentSelectorState = {
        MarketSegmentSelectorState(
            args.market,
            args.userIsVerified,
            args.selectedImages?.toList() ?: emptyList()
        )
    }

    override fun layoutId(): Int = R.layout.foundation_adinput_market_segment_selector
}
