/*
 * Hosts the payment-methods screen: it builds a PaymentMethodsState from the navigation arguments,
 * takes its presenter from Koin, inflates screen_payment_methods and hides the bottom bar while
 * the view exists.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class PaymentMethodsFragment : ScreenFragment<PaymentMethodsState, PaymentMethodsView>() {
    /**
     * The lambda reads args only when ScreenFragment invokes it, so the fragment arguments must be
     * attached by then.
     */
    override val stateFactory: () -> PaymentMethodsState = {
        PaymentMethodsState(adId = args.adId, orderId = args.orderId, adType = args.adType)
    }

    override val presenter: PaymentMethodsPresenter by inject()

    override fun layoutId() = R.layout.screen_payment_methods

    val args: PaymentMethodsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the controller follows each view's lifecycle and is
        // added again whenever the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
