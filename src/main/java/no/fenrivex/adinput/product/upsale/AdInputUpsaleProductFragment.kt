package no.fenrivex.adinput.product.upsale

import android.os.Bundle
import android.view.View
import androidx.navigation.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class AdInputUpsaleProductFragment :
    ScreenFragment<AdInputUpsaleProductState, AdInputUpsaleProductView>() {

    private val args: AdInputUpsaleProductFragmentArgs by navArgs()
    override val presenter by inject<AdInputUpsaleProductPresenter>()
    /**
     * Kept as a lambda so args are read when state is created, not at construction. planId is
     * filled from adId.
     */
    override val stateFactory = {
        AdInputUpsaleProductState(
            planId = args.adId,
            adtype = args.adType,
            checkoutUrl = args.checkoutUrl,
            verificationUrl = args.verificationTarget,
            selectedProduct = args.selectedChoice,
            pageTitle = args.pageTitle
        )
    }

    override fun layoutId(): Int {
        return R.layout.screen_adinput_upsaleproduct
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added per view lifecycle, so the bottom bar stays hidden only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
