/*
 * Hosts the mobility payment-methods screen, whose state is built from the adId, orderId and
 * adType navigation arguments read through navArgs. stateFactory reads args only when it is
 * invoked, so the fragment's arguments must be in place by then. The injected
 * PaymentMethodsPresenter works on that state. Before the base class builds the view, the mobility
 * navigation Koin module may be loaded, and once the view exists the bottom bar is hidden for its
 * lifetime. createDeepLink builds a URI whose query parameters carry the same three arguments.
 */
package com.oblera.nmp.mobility.adinput.payment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsState
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsView
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule

import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class MobilityPaymentMethodsFragment : ScreenFragment<PaymentMethodsState, PaymentMethodsView>() {
    val args by navArgs<MobilityPaymentMethodsFragmentArgs>()
    override val presenter: PaymentMethodsPresenter by inject()
    override val stateFactory: () -> PaymentMethodsState = {
        PaymentMethodsState(
            adId = args.adId,
            orderId = args.orderId,
            adType = args.adType,
        )
    }

    override fun layoutId() = R.layout.screen_payment_methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached to viewLifecycleOwner, so it follows the view's lifecycle
        // rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The module is registered only when AD_INSERTION_MVV is supported. This check runs on
        // every view creation, before super builds the view.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        fun createDeepLink(adId: Long, orderId: Long, adType: AdInType): Uri {
            return Uri
                .Builder()
                .apply {
                    // Path and query keys must match the names that
                    // MobilityPaymentMethodsFragmentArgs reads back.
                    encodedPath("app://adinput/mobility-payment-methods")
                    appendQueryParameter("adId", "$adId")
                    appendQueryParameter("orderId", "$orderId")
                    // adType travels as its name, so the default AdInType.UNKNOWN becomes
                    // adType=UNKNOWN.
                    appendQueryParameter("adType", "${adType.name}")
                }
                .build()
        }
    }
}
