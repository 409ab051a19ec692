/*
 * Shows the payment web page as a flow screen built entirely from a PaymentWebState, which Jackson
 * serializes and the secondary constructor assembles. The state is declared into the screen's
 * scope, the presenter is a Koin-resolved PaymentWebPresenter wrapped for the flow, and toolbar
 * back defers to the same onBackPressed check on whether the view shows its back button.
 */
package no.fenrivex.adinput.payment.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.component.get

class PaymentWebScreen @JsonCreator constructor(
    @field:JsonProperty private val state: PaymentWebState
) : Screen<PaymentWebView, PaymentWebScreen, ViewPresenter<PaymentWebView, PaymentWebScreen>>() {

    constructor(
        adId: Long,
        orderId: Long = 0L,
        adType: AdInType,
        config: CreditCardPaymentConfig
    ) : this(
        state = PaymentWebState(adId = adId, orderId = orderId, adType = adType, paymentConfig = config)
    )

    /**
     * Lazy, so every getPresenterInstance call on this screen instance returns the same wrapped
     * presenter.
     */
    private val paymentWebPresenter: ViewPresenter<PaymentWebView, PaymentWebScreen> by lazy {
        FlowPresenterWrapper(this@PaymentWebScreen, get<PaymentWebPresenter>())
    }

    override fun declare() {
        super.declare()
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.screen_payment_web

    override fun getPresenterInstance(context: Context): ViewPresenter<PaymentWebView, PaymentWebScreen> =
        paymentWebPresenter

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        return super.onCreateView(context, container).apply {
            findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar).setNavigationOnClickListener {
                // A true result from onBackPressed consumes the tap, and only a false result makes
                // the navigator go back.
                if (!onBackPressed()) {
                    getNavigator(context).goBack(context)
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed while the view hides its back button, so leaving is blocked then, and
        // this throws if no view is attached.
        return !presenter.view!!.isBackButtonVisible
    }

    override fun isBottombarVisible(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        // Beyond super, only adId is compared, so two screens for the same ad with different order
        // ids are equal.
        return if (state.adId == (other as PaymentWebScreen).state.adId) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Uses only adId beyond super, which matches equals.
        return 31 * super.hashCode() + state.adId.hashCode()
    }
}
