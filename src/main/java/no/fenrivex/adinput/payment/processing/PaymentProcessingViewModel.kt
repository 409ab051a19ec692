/*
 * Turns a payment request into a stream of PaymentProcessingViewState values on publishSubject.
 * makePayment picks a flow by PaymentType, and the credit card, Vipps and SMS flows call
 * AdInputOrderPaymentService and emit a redirect, a completion or a retryable error. Those flows
 * share one subscription slot, so starting any flow cancels the request that is still pending.
 * paymentParams must be set before a Vipps payment, and onDestroy disposes the pending request.
 */
package no.fenrivex.adinput.payment.processing

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.androidutils.ui.canHandleVippsScheme
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class PaymentProcessingViewModel(
    app: Application
) : AndroidViewModel(app) {
    /**
     * A PublishSubject holds no last value, so states emitted before the view subscribes are lost.
     */
    val publishSubject: PublishSubject<PaymentProcessingViewState> = PublishSubject.create()
    /**
     * Only the Vipps flow reads this, for adId; starting that flow while it is unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentParams: PaymentParams

    // Resolved from the context's Koin scope, falling back to the root scope
    private val paymentService: AdInputOrderPaymentService by lazy {
        app.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val packageManager: PackageManager = app.packageManager

    private var orderPaymentSubscription: Disposable? = null

    fun onDestroy() {
        orderPaymentSubscription?.dispose()
    }

    fun makePayment(paymentUrl: String, paymentType: PaymentType, verifiedPhoneNumber: String?) {
        when (paymentType) {
            // FREE needs no request and completes at once; types not listed here reach else and
            // emit nothing.
            PaymentType.FREE -> publishSubject.onNext(PaymentProcessingViewState.PaymentComplete)

            PaymentType.CREDITCARD -> initCreditCardPayment(paymentUrl)

            PaymentType.SMS -> {
                // The !! throws NullPointerException if SMS is chosen without a verified number.
                completeSmsPayment(paymentUrl, verifiedPhoneNumber!!)
            }

            PaymentType.VIPPS -> initVippsPayment(paymentUrl)

            else -> {}
        }
    }

    internal fun initCreditCardPayment(paymentUrl: String) {
        orderPaymentSubscription?.dispose()
        // On failure, the error state carries a lambda that reruns this method with the same URL,
        // which replaces this subscription.
        orderPaymentSubscription = paymentService.initCreditCardPayment(paymentUrl)
            .subscribe({ config ->
                publishSubject.onNext(PaymentProcessingViewState.CreditCardPaymentRedirect(config))
            }, { error ->
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentError(error) { initCreditCardPayment(paymentUrl) }
                )
            })
    }

    private fun initVippsPayment(paymentUrl: String) {
        orderPaymentSubscription?.dispose()
        orderPaymentSubscription = paymentService.initVippsPayment(
            url = paymentUrl,
            adId = paymentParams.adId,
            deepLink = packageManager.canHandleVippsScheme()
        ).subscribe({ config ->
            // The order id is the last path segment of the payment URL
            val orderId = Uri.parse(paymentUrl).pathSegments.last()
            // For a URL whose path ends in /12345 this stores 12345; a non-numeric last segment
            // makes toLong throw NumberFormatException.
            config.orderId = orderId.toLong()
            publishSubject.onNext(PaymentProcessingViewState.VippsPaymentRedirect(config))
        }, { error ->
            publishSubject.onNext(
                PaymentProcessingViewState.PaymentError(error) { initVippsPayment(paymentUrl) }
            )
        })
    }

    internal fun completeSmsPayment(paymentUrl: String, verifiedPhoneNumber: String) {
        orderPaymentSubscription?.dispose()
        orderPaymentSubscription = paymentService.confirmSmsPayment(paymentUrl, verifiedPhoneNumber)
            .subscribe({
                // The confirmation yields no config, so success goes straight to PaymentComplete.
                publishSubject.onNext(PaymentProcessingViewState.PaymentComplete)
            }, { error ->
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentError(error) {
                        completeSmsPayment(
                            paymentUrl,
                            verifiedPhoneNumber
                        )
                    }
                )
            })
    }
}
