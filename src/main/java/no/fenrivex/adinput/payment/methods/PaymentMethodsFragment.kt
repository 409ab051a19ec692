/*
 * Hosts the payment-method screen, building its initial state from the paymentParams navigation
 * argument and hiding the bottom bar while its view exists.
 */
package no.fenrivex.adinput.payment.methods

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject

class PaymentMethodsFragment : ScreenFragment<PaymentMethodsState, PaymentMethodsView>() {

    private val args: PaymentMethodsFragmentArgs by navArgs()
    override val presenter: PaymentMethodsPresenter by inject()
    override fun layoutId(): Int = R.layout.screen_payment_methods
    /**
     * The lambda reads args only when invoked, so the navigation arguments are resolved at state
     * creation, not at construction.
     */
    override val stateFactory: () -> PaymentMethodsState = {
        PaymentMethodsState(
            paymentParams = args.paymentParams
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the observer goes away with the view rather than the
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
