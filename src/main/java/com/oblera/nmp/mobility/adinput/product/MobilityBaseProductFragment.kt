/*
 * Hosts the base-product screen of the mobility ad-input flow. The navigation arguments carry an
 * AdInputBaseProductState, which stateFactory copies field by field into a new state, and onCreate
 * passes that state to Koin when it resolves BaseProductViewModel. Before the layout is inflated,
 * the fragment may register the mobility navigation module behind a feature toggle. Once the view
 * exists, it attaches an observer that hides the bottom bar while that view lives.
 */
package com.oblera.nmp.mobility.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductView
import com.oblera.nmp.foundation.adinput.product.base.BaseProductViewModel
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class MobilityBaseProductFragment :
    ScreenFragmentWithViewModel<AdInputBaseProductState, AdInputBaseProductView>(
        BaseProductViewModel::class
    ) {
    /**
     * Read lazily on first access, so it is only usable once the fragment has its arguments;
     * stateFactory depends on it.
     */
    val args: MobilityBaseProductFragmentArgs by navArgs()

    /**
     * Builds a fresh state from five fields of the navigation argument (adType, adId, adRevision,
     * upsalePageTitle, result) instead of reusing the argument object itself.
     */
    override val stateFactory: () -> AdInputBaseProductState = {
        AdInputBaseProductState(
            adType = args.state.adType,
            adId = args.state.adId,
            adRevision = args.state.adRevision,
            upsalePageTitle = args.state.upsalePageTitle,
            result = args.state.result
        )
    }
    override val presenter = ScreenFragmentPresenter<AdInputBaseProductView>()

    override fun layoutId(): Int {
        return R.layout.screen_adinput_baseproduct
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Resolve the view model eagerly with the current state as its parameter
        getViewModel<BaseProductViewModel> { parametersOf(state) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before super inflates the layout, and only when AD_INSERTION_MVV is on; it is
        // repeated every time the view is recreated.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on viewLifecycleOwner, not on the fragment, so each new view gets its own
        // observer and it goes away when that view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
