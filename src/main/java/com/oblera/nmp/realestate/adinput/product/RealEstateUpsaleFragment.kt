/*
 * Shows the ad-input upsale product screen for real estate ads. The presenter comes from Koin, and
 * the screen state is built from the navigation arguments: ad id, ad type, selected choice and
 * page title. Before the base view is created, the real estate ad-input navigation module is
 * loaded into Koin when the AD_INSERTION_MVV toggle is on. After the view exists, the bottom bar
 * is hidden for as long as the view lives.
 */
package com.oblera.nmp.realestate.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductState
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductView
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class RealEstateUpsaleFragment : ScreenFragment<AdInputUpsaleProductState, AdInputUpsaleProductView>() {
    private val args: RealEstateUpsaleFragmentArgs by navArgs()

    override val presenter: AdInputUpsaleProductPresenter by inject()

    /**
     * The lambda reads args only when it is invoked, so it must run once the fragment has its
     * arguments, since navArgs throws without them.
     */
    override val stateFactory: () -> AdInputUpsaleProductState = {
        AdInputUpsaleProductState(
            args.adId,
            args.adType,
            args.selectedChoice,
            args.pageTitle
        )
    }

    override fun layoutId(): Int = R.layout.screen_adinput_upsaleproduct
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The module is loaded before super.onCreateView, so its definitions are registered before
        // the base screen builds its view.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(realEstateAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller observes the view's lifecycle, not the fragment's, so it goes with the
        // view and is attached again each time the view is recreated.
        HideBottomBarController(this).apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
        }
    }
}
