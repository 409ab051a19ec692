/*
 * Hosts the upsale product screen. The presenter comes from Koin, and stateFactory builds the
 * starting state from the navigation arguments adId, adType, selectedChoice and pageTitle.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.adinput.R

import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject

class AdInputUpsaleProductFragment: ScreenFragment<AdInputUpsaleProductState, AdInputUpsaleProductView>() {
    val args: AdInputUpsaleProductFragmentArgs by navArgs()

    override val presenter: AdInputUpsaleProductPresenter by inject()

    override val stateFactory: () -> AdInputUpsaleProductState = {
        AdInputUpsaleProductState(
            adId = args.adId,
            adType = args.adType,
            selectedChoice = args.selectedChoice,
            pageTitle = args.pageTitle
        )
    }

    override fun layoutId(): Int = R.layout.screen_adinput_upsaleproduct

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so hiding the bottom bar follows the
        // creation and destruction of the view rather than the fragment.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
