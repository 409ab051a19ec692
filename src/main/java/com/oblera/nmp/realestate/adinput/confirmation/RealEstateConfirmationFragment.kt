/*
 * Shows the confirmation screen that ends real estate ad input, using the shared ad input
 * confirmation layout and presenter. The adId, orderId and adType navigation arguments become the
 * presenter's starting state. The bottom bar stays hidden while the view lives.
 */
package com.oblera.nmp.realestate.adinput.confirmation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule

import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class RealEstateConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {

    val args: RealEstateConfirmationFragmentArgs by navArgs()

    override val presenter: AdInputConfirmationPresenter by inject()

    /**
     * args is read only when the factory runs; navArgs throws if the fragment has no arguments by
     * then.
     */
    override val stateFactory: () -> AdInputConfirmationState = { AdInputConfirmationState(args.adId, args.orderId, args.adType) }


    override fun layoutId(): Int {
        return R.layout.adinput_ad_confirmation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the observer follows each view created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Loaded before super.onCreateView, so its definitions are registered before the base
        // class builds the view.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(realEstateAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        fun createDeepLink(adId: Long, orderId: Long) = Uri.Builder().run {
            encodedPath(
                "app://adinput/realestate-generic-confirmation"
            )
            appendQueryParameter("adId", "$adId")
            appendQueryParameter("orderId", "$orderId")
            build()
        }
    }

}
