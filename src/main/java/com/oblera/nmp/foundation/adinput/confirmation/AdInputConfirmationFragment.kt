/*
 * Shows the generic ad confirmation screen. Navigation arguments seed the initial
 * AdInputConfirmationState, which ScreenFragment receives together with a presenter injected
 * through Koin. The fragment supplies its layout and hides the bottom bar while its view exists.
 * createDeepLink builds the URI for reaching this screen with an ad and order id.
 */
package com.oblera.nmp.foundation.adinput.confirmation

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.adinput.R

import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject

class AdInputConfirmationFragment :
    ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {

    companion object {

        fun createDeepLink(adId: Long, orderId: Long): Uri {
            return Uri.Builder()
                .encodedPath("app://adinput/generic-confirmation")
                .appendQueryParameter("adId", "$adId")
                .appendQueryParameter("orderId", "$orderId")
                .build()
        }
    }

    val args: AdInputConfirmationFragmentArgs by navArgs()

    override val presenter: AdInputConfirmationPresenter by inject()

    /**
     * The lambda defers reading args, which navArgs resolves lazily from the fragment's arguments,
     * until the factory is invoked.
     */
    override val stateFactory: () -> AdInputConfirmationState = {
        AdInputConfirmationState(
            adId = args.adId,
            orderId = args.orderId,
            adType = args.adType
        )
    }

    override fun layoutId(): Int {
        return R.layout.adinput_ad_confirmation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the view lifecycle rather than the fragment's, so each recreated view gets
        // its own controller.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
