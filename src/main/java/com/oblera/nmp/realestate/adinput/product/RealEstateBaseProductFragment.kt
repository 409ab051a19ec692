/*
 * Shows the base-product step of real-estate ad input. It builds its screen state from the
 * navigation argument and creates BaseProductViewModel through Koin, passing the base class's
 * state as the parameter. The args are read lazily, so they are first touched when stateFactory
 * runs or later. When the AD_INSERTION_MVV toggle is on, the real-estate navigation Koin module is
 * loaded before the base class builds the view. Once the view exists, a HideBottomBarController is
 * attached to the view lifecycle.
 */
package com.oblera.nmp.realestate.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductView
import com.oblera.nmp.foundation.adinput.product.base.BaseProductViewModel
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

internal class RealEstateBaseProductFragment : ScreenFragmentWithViewModel<AdInputBaseProductState, AdInputBaseProductView>(
    BaseProductViewModel::class
) {
    /**
     * navArgs decodes the fragment arguments with RealEstateBaseProductFragmentArgs.fromBundle on
     * first access, so a missing or null "state" fails there with IllegalArgumentException.
     */
    val args: RealEstateBaseProductFragmentArgs by navArgs()

    override fun layoutId(): Int = R.layout.screen_adinput_baseproduct

    /**
     * Builds a fresh AdInputBaseProductState from five fields of the navigation argument rather
     * than reusing args.state. Each read goes through the lazy args, so this must not run before
     * the fragment's arguments are set.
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

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Resolves the view model eagerly so it is created with the current state as Koin parameter
        getViewModel<BaseProductViewModel> { parametersOf(state) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            // Runs on every view creation while the toggle is on. It comes before super so the
            // module is loaded before the base class inflates the layout.
            loadKoinModules(realEstateAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the view lifecycle, not the fragment's, so a new controller is bound each
        // time the view is recreated and goes away with that view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
