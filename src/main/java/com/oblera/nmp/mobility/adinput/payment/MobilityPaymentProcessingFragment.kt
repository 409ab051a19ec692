/*
 * Shows the payment-processing screen for a mobility ad. The navigation arguments seed a
 * PaymentProcessingState, which the Koin-injected presenter drives through the base
 * ScreenFragment. When a feature toggle is on, a navigation module is registered before the view
 * is built. The bottom bar is hidden alongside the view's lifecycle, and a companion builds the
 * matching deep-link URI.
 */
package com.oblera.nmp.mobility.adinput.payment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingState
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingView
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class MobilityPaymentProcessingFragment : ScreenFragment<PaymentProcessingState, PaymentProcessingView>() {

    val args: MobilityPaymentProcessingFragmentArgs by navArgs()

    override val presenter: PaymentProcessingPresenter by inject()

    /**
     * This is a lambda, so args are read only when the base class requests a state; the values are
     * passed in the state constructor's order.
     */
    override val stateFactory: () -> PaymentProcessingState = {
        PaymentProcessingState(
            args.adId,
            args.orderId,
            args.adType,
            args.paymentType,
            args.paymentId,
            args.paymentStatus
        )
    }

    override fun layoutId(): Int = R.layout.screen_payment_processing

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This runs before super.onCreateView so the module's definitions exist before the base
        // class creates the view. With the toggle off, nothing is loaded.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, which ends and restarts with each view
        // recreation, not with the fragment.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    companion object {
        /**
         * Ids become decimal strings and enums their constant names, so adId 5 and orderId 7 give
         * a query starting adId=5&orderId=7. The keys match the argument names read by
         * stateFactory.
         */
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            paymentId: Long,
            paymentType: PaymentType,
            paymentStatus: PaymentStatus,
        ): Uri = Uri.Builder().encodedPath("app://adinput/mobility-payment-processing")
            .appendQueryParameter("adId", adId.toString())
            .appendQueryParameter("orderId", orderId.toString())
            .appendQueryParameter("adType", adType.name)
            .appendQueryParameter("paymentId", paymentId.toString())
            .appendQueryParameter("paymentType", paymentType.name)
            .appendQueryParameter("paymentStatus", paymentStatus.name)
            .build()
    }
}
