/*
 * Shows the payment processing screen. Its initial state is built from the navigation arguments,
 * its presenter comes from Koin injection, and the bottom bar is hidden while the view exists.
 */
package no.fenrivex.adinput.payment.processing

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class PaymentProcessingFragment : ScreenFragment<PaymentProcessingState, PaymentProcessingView>() {

    private val args: PaymentProcessingFragmentArgs by navArgs()
    override val presenter by inject<PaymentProcessingPresenter>()
    /**
     * Reads args only when invoked, so the fragment's navigation arguments must be present then; a
     * missing required key throws from fromBundle.
     */
    override val stateFactory: () -> PaymentProcessingState = {
        PaymentProcessingState(
            paymentParams = args.paymentParams,
            paymentMethod = args.paymentMethod,
            verifiedPhoneNumber = args.verifiedPhoneNumber,
        )
    }

    override fun layoutId(): Int = R.layout.screen_payment_processing

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle rather than the fragment's, so each recreated view registers
        // its own controller.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
