/*
 * Shows the progress, error and result screens of a payment made through an external payment app,
 * for a presenter that drives it. The layout is inflated into this view at construction, and
 * onCreate sets up the toolbar and the back and cancel buttons. The presenter then calls one of
 * the show methods, and each one sets the status box text, its style and which buttons are visible
 * before switching the result layout mode. Cancel and retry read the order id from the presenter's
 * state when they run.
 */
package no.fenrivex.adinput.payment.vipps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.textbox.RoundedBoxLayout
import no.fenrivex.legacytext.textbox.RoundedBoxLayout.BoxStyle
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools
import retrofit2.HttpException

/**
 * No parameter has a default, so JvmOverloads adds no extra constructors, and attrs must be
 * supplied, as it is when the view is inflated from XML.
 */
class VippsPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs), ViewLifecycle {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: VippsPaymentPresenter by lazy {
        val scope = context.getKoinScope()
        scope?.get<VippsPaymentPresenter>() ?: KoinPlatformTools.defaultContext().get().get<VippsPaymentPresenter>()
    }

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)

    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_vipps_result_layout)

    private val statusLayout: RoundedBoxLayout by ViewUtil.find(this, R.id.payment_vipps_status_box)

    private val backButton: Button by ViewUtil.find(this, R.id.payment_vipps_back_button)

    private val vippsButton: Button by ViewUtil.find(this, R.id.payment_vipps_redirect_button)

    private val cancelButton: Button by ViewUtil.find(this, R.id.payment_vipps_cancel_button)

    init {
        // Attaches the inflated children to this layout, so the view lookups above can find their
        // ids.
        LayoutInflater.from(context).inflate(R.layout.payment_vipps, this)
    }

    /**
     * Prefers the payment config's id. With a config of order 7 and a result of order 9 it gives
     * 7, and it gives 9 only when there is no config. It is null when neither exists.
     */
    private val orderId: Long?
        get() {
            val paymentConfig = presenter.state.paymentConfig
            return if (paymentConfig != null) {
                paymentConfig.orderId
            } else {
                presenter.state.paymentResult?.orderId
            }
        }

    override fun onCreate() {
        toolbar.setTitle(R.string.ad_payment_title)
        backButton.setOnClickListener { context.getNavigator().goBack(context) }
        // The order id is read at click time. When it is null the click does nothing.
        cancelButton.setOnClickListener { orderId?.let { presenter.cancelPayment(it) } }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    internal fun showProgress() {
        resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
    }

    /**
     * A null throwable and an HttpException both give SERVER_ERROR, and any other throwable gives
     * CONNECTION_ERROR.
     */
    internal fun showErrorLayoutWithStatusRetry(throwable: Throwable? = null) {
        resultLayout.setResultMode(throwable?.let {
            when (it) {
                is HttpException -> FinnResultLayoutMode.SERVER_ERROR
                else -> FinnResultLayoutMode.CONNECTION_ERROR
            }
        } ?: FinnResultLayoutMode.SERVER_ERROR)

        // Inside run, this is the order id taken now. No retry action is set when the id is null.
        orderId?.run {
            resultLayout.emptyStateLayout.setRetryAction { presenter.checkPaymentStatus(this) }
        }
    }

    internal fun showErrorBox(
        @StringRes heading: Int,
        @StringRes message: Int,
    ) {
        statusLayout.setHeading(heading)
        statusLayout.setBody(message)
        // Back is the only button left visible.
        backButton.visibility = VISIBLE
        cancelButton.visibility = GONE
        vippsButton.visibility = GONE
        statusLayout.applyStyle(BoxStyle.ERROR)
        // Switching to RESULT mode shows the status box set up above.
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    internal fun showPaymentOngoing(redirectUrl: String?) {
        statusLayout.setHeading(R.string.ad_payment_vipps_ongoing_heading)
        statusLayout.setBody(R.string.ad_payment_vipps_ongoing_body)
        backButton.visibility = GONE
        cancelButton.visibility = VISIBLE
        // The button is hidden for a null or empty URL. The listener is still set and ignores a
        // null URL.
        vippsButton.visibility = if (redirectUrl.isNotNullOrEmpty()) VISIBLE else GONE
        vippsButton.setOnClickListener { redirectUrl?.run { presenter.redirectToVipps(redirectUrl) } }
        statusLayout.applyStyle(BoxStyle.WARNING)
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }

    internal fun showPaymentCancelled() {
        statusLayout.setHeading(R.string.ad_payment_vipps_cancelled_heading)
        statusLayout.setBody(R.string.ad_payment_vipps_cancelled_body)
        // No other method here sets this label, so it stays if a later show method is called.
        backButton.setText(resources.getText(no.fenrivex.dna.R.string.back))
        backButton.visibility = VISIBLE
        cancelButton.visibility = GONE
        vippsButton.visibility = GONE
        statusLayout.applyStyle(BoxStyle.WARNING)
        resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
    }
}
