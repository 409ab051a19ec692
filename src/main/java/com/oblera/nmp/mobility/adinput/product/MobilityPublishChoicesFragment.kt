/*
 * Hosts the publish-choices screen of the mobility ad-input flow. onCreate takes the ad id, type
 * and revision from the navigation arguments, wraps them in PublishChoicesKoinArgs and uses them
 * to resolve PublishChoicesViewModel. onCreateView may register the mobility navigation module
 * before inflation. onViewCreated hides the bottom bar for the lifetime of each view.
 */
package com.oblera.nmp.mobility.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesView
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesViewModel
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class MobilityPublishChoicesFragment
    : ViewModelFragment<PublishChoicesView>(PublishChoicesViewModel::class) {
    // Read lazily; the first access, inside onCreate, throws if the fragment was started without
    // arguments.
    val args: MobilityPublishChoicesFragmentArgs by navArgs()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        // Resolve the view model eagerly with the ad arguments as its parameter
        getViewModel<PublishChoicesViewModel> {
            // Only these three values reach the view model; any other navigation arguments are not
            // passed on.
            parametersOf(
                PublishChoicesKoinArgs(
                    adId = args.adId,
                    adType = args.adType,
                    adRevision = args.adRevision
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers the module before the view is inflated, and only when the AD_INSERTION_MVV
        // toggle is on; this repeats on every view recreation.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the bottom bar is hidden again each time the view is
        // recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    // Uses the shared foundation layout; this fragment adds no layout of its own.
    override fun layoutId(): Int {
        return R.layout.screen_publish_choices
    }
}
