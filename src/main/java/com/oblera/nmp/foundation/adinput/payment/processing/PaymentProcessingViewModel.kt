/*
 * Starts a payment for an order and checks its status through paymentService, turning each outcome
 * into a PaymentProcessingViewState pushed on publishSubject. makePayment builds a redirect URI
 * from the state, checks whether an installed app can take the payment natively, and sends both
 * with the start request, while checkPayment fetches the current status. Both calls share one
 * subscription slot, so starting either cancels any request still running, and onDestroy cancels
 * the last one.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context

import androidx.lifecycle.ViewModel

import com.oblera.nmp.foundation.adinput.payment.PaymentService
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.model.StartPaymentRequest

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.canHandleVippsScheme

internal class PaymentProcessingViewModel(private val paymentService: PaymentService) : ViewModel() {

    /**
     * Holds the one in-flight request; each new call disposes it first so that a late result from
     * an older call never reaches publishSubject.
     */
    private var orderPaymentSubscription: Disposable? = null

    /**
     * A PublishSubject replays nothing, so events emitted before the view subscribes are lost.
     */
    val publishSubject = PublishSubject.create<PaymentProcessingViewState>()

    fun onDestroy() {
        orderPaymentSubscription?.dispose()
    }

    fun makePayment(context: Context, state: PaymentProcessingState) {
        // Asserts that the type is known before its name is encoded into the redirect URI and the
        // request body.
        AssertUtils.criticalAssertThat(state.paymentType != PaymentType.UNKNOWN)
        val paymentUriRedirect = PaymentConfig.redirectUriBuilder(
            adId = state.adId,
            adType = state.adType,
            orderId = state.orderId,
            paymentId = state.paymentId,
            paymentType = state.paymentType
        ).build().toString()

        // Computed once and reused for both the request flag and the PaymentConfig deeplink, so
        // the two always agree.
        val nativeThirdPartyAvailable = nativeThirdPartyAvailable(context, state.paymentType)
        orderPaymentSubscription?.dispose()

        orderPaymentSubscription = paymentService.startPayment(
            orderId = state.orderId,
            payment = StartPaymentRequest(
                paymentType = state.paymentType.name,
                redirectUri = paymentUriRedirect,
                includeNativeQueryParams = nativeThirdPartyAvailable
            )
        ).subscribe(
            {
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentStarted(
                        paymentConfig = PaymentConfig(
                            redirectUrl = it.paymentRedirectURL,
                            paymentType = state.paymentType,
                            paymentId = it.paymentId,
                            deeplink = nativeThirdPartyAvailable
                        )
                    )
                )
            },
            {
                // The retry lambda captures context and state, so each attempt rebuilds the URI
                // and rechecks app availability.
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentRequestFailure(
                        throwable = it,
                        retryAction = { makePayment(context = context, state = state) }
                    )
                )
            }
        )
    }

    fun checkPayment(orderId: Long, paymentId: Long) {
        orderPaymentSubscription?.dispose()
        orderPaymentSubscription = paymentService.getPayment(orderId, paymentId).subscribe(
            {
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentStatusReceived(
                        paymentId = it.paymentId,
                        paymentStatus = it.paymentStatus
                    )
                )
            },
            {
                publishSubject.onNext(
                    PaymentProcessingViewState.PaymentRequestFailure(
                        throwable = it,
                        retryAction = { checkPayment(orderId = orderId, paymentId = paymentId) }
                    )
                )
            }
        )
    }

    /**
     * Only the type matched below is checked against installed apps; every other type yields
     * false, so no native query parameters are requested.
     */
    fun nativeThirdPartyAvailable(context: Context, paymentType: PaymentType): Boolean =
        when (paymentType) {
            PaymentType.VIPPS_DIRECT -> canHandleVippsScheme(context)
            else -> false
        }

    fun canHandleVippsScheme(context: Context): Boolean =
        context.packageManager.canHandleVippsScheme()
}
