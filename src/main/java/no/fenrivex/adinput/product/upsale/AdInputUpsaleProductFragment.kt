/*
 * Hosts the upsale product screen. Its state comes from navigation arguments and its presenter is
 * injected by Koin. The state factory reads the arguments only when it is invoked. While the view
 * exists, the bottom bar is hidden.
 */
package no.fenrivex.adinput.product.upsale

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class AdInputUpsaleProductFragment :
    ScreenFragment<AdInputUpsaleProductState, AdInputUpsaleProductView>() {

    private val args: AdInputUpsaleProductFragmentArgs by navArgs()
    override val presenter by inject<AdInputUpsaleProductPresenter>()
    /**
     * Kept as a lambda so args are read when state is created, not at construction.
     */
    override val stateFactory = {
        AdInputUpsaleProductState(
            adId = args.adId,
            adType = args.adType,
            checkoutUrl = args.checkoutUrl,
            verificationTarget = args.verificationTarget,
            selectedChoice = args.selectedChoice,
            pageTitle = args.pageTitle
        )
    }

    override fun layoutId(): Int {
        return R.layout.screen_adinput_upsaleproduct
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the view lifecycle rather than the fragment, so the controller follows
        // each view creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
