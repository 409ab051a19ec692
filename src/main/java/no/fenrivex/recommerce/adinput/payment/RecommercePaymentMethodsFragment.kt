/*
 * Hosts the step where the user picks a payment method for an ad's order. It gives ScreenFragment
 * three things: a Koin-injected presenter, a factory that builds the starting PaymentMethodsState
 * from the navigation arguments, and its layout. It also hides the bottom bar while its view
 * exists, and it builds a deep link carrying the same three arguments.
 */
package no.fenrivex.recommerce.adinput.payment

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
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class RecommercePaymentMethodsFragment : ScreenFragment<PaymentMethodsState, PaymentMethodsView>() {

    /**
     * Read lazily from the fragment arguments through fromBundle, which throws if adId or orderId
     * is missing.
     */
    val args by navArgs<RecommercePaymentMethodsFragmentArgs>()
    override val presenter: PaymentMethodsPresenter by inject()
    /**
     * Because this is a lambda, args are read only when the factory is called. They are not read
     * when the fragment is constructed, which is before it has arguments.
     */
    override val stateFactory: () -> PaymentMethodsState =
        {
            PaymentMethodsState(
                adId = args.adId,
                orderId = args.orderId,
                adType = args.adType,
            )
        }

    override fun layoutId(): Int = R.layout.screen_payment_methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registers the recommerce navigation bindings before super.onCreateView builds the
        // screen. This runs on every view creation while the toggle is on.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(
                module = recommerceAdInputNavigationModule,
            )
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so each recreated view gets its own observer
        // and each observer ends with its view.
        viewLifecycleOwner.lifecycle.addObserver(
            HideBottomBarController(this),
        )
    }

    companion object {
        fun createDeepLink(adId: Long, orderId: Long, adType: AdInType): Uri =
            Uri.Builder()
                .encodedPath("app://adinput/recommerce-payment-methods")
                .appendQueryParameter("adId", adId.toString())
                .appendQueryParameter("orderId", orderId.toString())
                .appendQueryParameter("adType", adType.name)
                .build()
    }
}
