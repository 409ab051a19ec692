/*
 * Hosts the screen shown while an ad order's payment is processed. Its starting
 * PaymentProcessingState copies six navigation arguments, including the payment id, type and
 * status. It gives ScreenFragment that state factory, an injected presenter and its layout. It
 * also hides the bottom bar while its view exists, and it builds the deep link that carries these
 * arguments.
 */
package no.fenrivex.recommerce.adinput.payment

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
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class RecommercePaymentProcessingFragment :
    ScreenFragment<PaymentProcessingState, PaymentProcessingView>() {

    /**
     * Read from the fragment arguments on first access. paymentType is required there, so a
     * missing paymentType throws at that point.
     */
    val args by navArgs<RecommercePaymentProcessingFragmentArgs>()

    /**
     * Koin resolves the presenter on first access.
     */
    override val presenter: PaymentProcessingPresenter by inject()
    /**
     * Because this is a lambda, it runs only when the factory is called. Optional arguments that
     * are absent reach the state as paymentId 0, adType UNKNOWN and paymentStatus UNKNOWN.
     */
    override val stateFactory: () -> PaymentProcessingState =
        {
            PaymentProcessingState(
                adId = args.adId,
                orderId = args.orderId,
                adType = args.adType,
                paymentType = args.paymentType,
                paymentId = args.paymentId,
                paymentStatus = args.paymentStatus,
            )
        }

    override fun layoutId(): Int = R.layout.screen_payment_processing

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registers the recommerce navigation bindings before super.onCreateView builds the
        // screen, on every view creation while the toggle is on.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(
                module = recommerceAdInputNavigationModule,
            )
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is added to viewLifecycleOwner, so it lives only as long as the current
        // view.
        viewLifecycleOwner.lifecycle.addObserver(
            HideBottomBarController(this),
        )
    }

    /**
     * Unlike the payment methods link, this link also carries paymentId, paymentType and
     * paymentStatus.
     */
    companion object {
        /**
         * Each query key must match the argument name that RecommercePaymentProcessingFragmentArgs
         * reads. adType, paymentType and paymentStatus are passed by name and the ids as decimal
         * text. For example, adId 5 and orderId 7 give ?adId=5&orderId=7&... after the path.
         */
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
            paymentId: Long,
            paymentType: PaymentType,
            paymentStatus: PaymentStatus,
        ): Uri =
            Uri.Builder()
                .encodedPath("app://adinput/recommerce-payment-processing")
                .appendQueryParameter("adId", adId.toString())
                .appendQueryParameter("orderId", orderId.toString())
                .appendQueryParameter("adType", adType.name)
                .appendQueryParameter("paymentId", paymentId.toString())
                .appendQueryParameter("paymentType", paymentType.name)
                .appendQueryParameter("paymentStatus", paymentStatus.name)
                .build()
    }
}
