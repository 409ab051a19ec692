/*
 * Shows the publish-choices step of real-estate ad input and creates PublishChoicesViewModel
 * through Koin. It passes the ad id, type and revision from the navigation arguments wrapped in
 * PublishChoicesKoinArgs. Unlike the base-product screen, it declares no state factory and passes
 * only these three values. The AD_INSERTION_MVV toggle gates loading of the real-estate navigation
 * module before the view is built. A HideBottomBarController is tied to each created view.
 */
package com.oblera.nmp.realestate.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesView
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesViewModel
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

internal class RealEstatePublishChoicesFragment : ViewModelFragment<PublishChoicesView>(
    PublishChoicesViewModel::class
) {
    /**
     * Decoded lazily from the fragment arguments, so the first access is inside the onCreate
     * parameter block, after super.onCreate.
     */
    val args: RealEstatePublishChoicesFragmentArgs by navArgs()

    override fun layoutId(): Int = R.layout.screen_publish_choices

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Resolves the view model eagerly so it is created with the ad arguments as Koin parameter
        getViewModel<PublishChoicesViewModel> {
            parametersOf(
                PublishChoicesKoinArgs(
                    adId = args.adId,
                    adType = args.adType,
                    adRevision = args.adRevision,
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            // Runs on each view creation while the toggle is on, and before super so the module is
            // present when the base class inflates the layout.
            loadKoinModules(realEstateAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle so each recreated view gets its own controller, which ends
        // with that view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
