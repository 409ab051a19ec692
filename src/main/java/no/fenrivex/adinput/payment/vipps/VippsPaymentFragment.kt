/*
 * Shows the Vipps payment screen and gives its injected presenter a starting state built from the
 * navigation arguments. stateFactory chooses between a new payment (config plus ad id) and a
 * returning payment result. The view's lifecycle drives the bottom-bar hiding, and every onResume
 * is passed on to the presenter.
 */
package no.fenrivex.adinput.payment.vipps

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.VippsPaymentResult
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class VippsPaymentFragment : ScreenFragment<VippsPaymentState, VippsPaymentView>() {
    private val args: VippsPaymentFragmentArgs by navArgs()

    override val presenter: VippsPaymentPresenter by inject()

    override fun layoutId() = R.layout.screen_vipps_payment

    // An adId of -1 means no ad id was passed, so the state is built from the payment result instead
    override val stateFactory: () -> VippsPaymentState = {
        if (args.adId != -1L) {
            VippsPaymentState(paymentConfig = args.config, adId = args.adId)
        } else {
            // When adId is -1 the result argument has to be present. A null result fails here at
            // once instead of producing a state with no ad id.
            val result = args.result ?: throw IllegalStateException("Result should not be null")
            VippsPaymentState(paymentResult = result, adId = result.adId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
