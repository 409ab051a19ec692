/*
 * Runs a payment through an external app and follows its status until the ad's confirmation screen
 * is shown. When a view attaches, a set payment config opens its redirect URL; otherwise a
 * returned result starts a status check for its order. Each status result is mapped to a view
 * state, and an authorized payment is confirmed before navigating. Each network call keeps its own
 * Disposable, which the next call of that kind disposes first, and dropView disposes all three.
 */
package no.fenrivex.adinput.payment.vipps

import android.content.Intent
import android.net.Uri
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.R
import no.fenrivex.adinput.confirmation.AdInputConfirmationScreen
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.model.PaymentStatus
import no.fenrivex.adinput.payment.model.PaymentStatusResult
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

/**
 * The state is shared with the screen that declared it; orderId is written here and later read by
 * showConfirmation.
 */
class VippsPaymentPresenter internal constructor(
    private val paymentService: AdInputOrderPaymentService,
    val state: VippsPaymentState
) : Presenter<VippsPaymentView> {

    override var view: VippsPaymentView? = null

    private var checkPaymentStatusDisposable: Disposable? = null
    private var cancelPaymentDisposable: Disposable? = null
    private var confirmVippsPaymentDisposable: Disposable? = null

    override fun takeView(view: VippsPaymentView) {
        this.view = view
        // The let returns Unit, which is not null, so the result branch runs only when
        // paymentConfig is null.
        state.paymentConfig?.let {
            redirectToVipps(it.redirectUrl)
        } ?: state.paymentResult?.let {
            checkPaymentStatus(it.orderId)
            // orderId is saved so showConfirmation can build the confirmation history for this
            // order.
            state.orderId = it.orderId
        }
    }

    override fun dropView() {
        view = null
        cancelPaymentDisposable?.dispose()
        checkPaymentStatusDisposable?.dispose()
        confirmVippsPaymentDisposable?.dispose()
    }

    fun onResume() {
        // With a config, every resume checks the status of the config's order again, since
        // takeView only redirected.
        state.paymentConfig?.let {
            checkPaymentStatus(it.orderId)
            state.orderId = it.orderId
        }
    }

    internal fun redirectToVipps(redirectUrl: String) {
        view?.let {
            it.showProgress()
            // When no activity can handle the URL, safeStartActivity returns false and an error
            // box is shown instead.
            if (!ActivityUtils.safeStartActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)))) {
                it.showErrorBox(R.string.ad_payment_vipps_not_installed, R.string.ad_payment_vipps_cancelled_body)
            }
        }
    }

    internal fun cancelPayment(orderId: Long) {
        view?.showProgress()
        // Disposing the previous request keeps an older response from updating the view after a
        // newer one.
        cancelPaymentDisposable?.dispose()
        cancelPaymentDisposable = paymentService.cancelVippsPayment(orderId)
            .subscribe({
                view?.showPaymentCancelled()
            }, {
                view?.showErrorLayoutWithStatusRetry(it)
            })
    }

    internal fun checkPaymentStatus(orderId: Long) {
        view?.showProgress()
        checkPaymentStatusDisposable?.dispose()
        checkPaymentStatusDisposable = paymentService.checkPaymentStatus(orderId)
            .subscribe({
                onPaymentStatusReceived(it)
            }, {
                view?.showErrorLayoutWithStatusRetry(it)
            })
    }

    private fun onPaymentStatusReceived(paymentStatusResult: PaymentStatusResult) {
        view?.let { view ->
            when (paymentStatusResult.status) {
                PaymentStatus.CREATED -> {
                    view.showPaymentOngoing(paymentStatusResult.redirectUrl)
                }
                // An authorized payment still has to be confirmed, using its authorizationId or -1
                // when that is null.
                PaymentStatus.AUTHORIZED -> {
                    view.showProgress()
                    confirmVippsPaymentDisposable?.dispose()
                    // The confirmation is shown whether or not confirming succeeds
                    confirmVippsPaymentDisposable =
                        paymentService.confirmVippsPayment(paymentStatusResult.authorizationId ?: -1L)
                        .subscribe({
                            showConfirmation()
                        }, {
                            showConfirmation()
                        })
                }
                PaymentStatus.COMPLETED -> {
                    showConfirmation()
                }
                PaymentStatus.CANCELLED_BY_BACKEND, PaymentStatus.CANCELLED_BY_USER -> {
                    view.showPaymentCancelled()
                }
                // These show the retry layout without an error; any other status leaves the view
                // as it is.
                PaymentStatus.FAILED, PaymentStatus.UNKNOWN -> {
                    view.showErrorLayoutWithStatusRetry()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Replaces the NEWAD tab's history with the confirmation screen for adId and orderId, using
     * the attached view's context.
     */
    private fun showConfirmation() {
        val history = AdInputConfirmationScreen.createHistory(state.adId, state.orderId, null)
        val context = view!!.context
        context.getNavigator().setHistory(context, TabKey.NEWAD, history)
    }
}
