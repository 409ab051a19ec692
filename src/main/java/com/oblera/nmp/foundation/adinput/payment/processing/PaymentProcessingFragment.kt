/*
 * Shows the payment processing screen: navigation arguments seed the initial state for the
 * injected presenter, and the bottom bar is hidden while the view exists.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class PaymentProcessingFragment :
    ScreenFragment<PaymentProcessingState, PaymentProcessingView>() {

    val args: PaymentProcessingFragmentArgs by navArgs()

    override val presenter: PaymentProcessingPresenter by inject()

    override fun layoutId(): Int = R.layout.screen_payment_processing

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added to the view lifecycle, which is new for each created view, so every recreated view
        // gets one observer of its own.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    /**
     * Copies all six arguments into the first state; paymentId and paymentStatus arrive as 0 and
     * UNKNOWN when the caller omitted them.
     */
    override val stateFactory: () -> PaymentProcessingState = {
        PaymentProcessingState(
            adId = args.adId,
            orderId = args.orderId,
            adType = args.adType,
            paymentType = args.paymentType,
            paymentId = args.paymentId,
            paymentStatus = args.paymentStatus
        )
    }
}
