/*
 * Fragment for the base product step of ad input, built on a screen fragment base class with a
 * view model. Navigation arguments fill in the first state, the view model is resolved from Koin
 * with that state, and the bottom bar is hidden while the fragment's view exists.
 */
package no.fenrivex.adinput.product.base

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

@StabilityInferred(parameters = 0)
internal class AdInputBaseProductFragment :
    ScreenFragmentWithViewModel<AdInputBaseProductState, AdInputBaseProductView>(BaseProductViewModel::class) {

    override fun layoutId(): Int = no.fenrivex.adinput.R.layout.screen_adinput_baseproduct

    private val args: AdInputBaseProductFragmentArgs by navArgs()
    /**
     * Reads the navigation arguments each time it runs, so it must run only after the fragment's
     * arguments are set.
     */
    override val stateFactory: () -> AdInputBaseProductState = {
        AdInputBaseProductState(
            adType = args.adType,
            adId = args.adId,
            productContextUrl = args.productContextUrl,
            upsalePageTitle = args.upsalePageTitle,
            result = args.result
        )
    }

    override val presenter: ScreenFragmentPresenter<AdInputBaseProductView> = ScreenFragmentPresenter()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Runs after super.onCreate so that state exists; the returned view model is not kept
        // here.
        getViewModel<BaseProductViewModel> { parametersOf(state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so a new observer is added for each view that is created.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
