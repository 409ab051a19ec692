/*
 * Hosts the payment web screen. Its navigation arguments supply the ad id, order id, ad type and
 * payment config that build a PaymentWebState, the presenter comes from Koin, and the
 * screen_payment_web layout is inflated.
 */
package no.fenrivex.adinput.payment.web

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
internal class PaymentWebFragment : ScreenFragment<PaymentWebState, PaymentWebView>() {
    private val args: PaymentWebFragmentArgs by navArgs()

    override val presenter: PaymentWebPresenter by inject()
    /**
     * The lambda reads args only when it is invoked, so the navigation arguments must already be
     * attached to the fragment by then.
     */
    override val stateFactory: () -> PaymentWebState = { PaymentWebState(args.adId, args.orderId, args.adType, args.config) }

    override fun layoutId(): Int = R.layout.screen_payment_web

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is tied to the view lifecycle rather than the fragment's, so it follows
        // each recreation of the view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
