/*
 * Loads an order's payment methods through PaymentService and pushes each outcome to
 * publishSubject as a PaymentMethodsViewState. A PublishSubject replays nothing, so observers must
 * subscribe before fetchPaymentMethods is called. onDestroy disposes the single active request.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.payment.PaymentService
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.domain.AdInType

class PaymentMethodsViewModel(private val paymentService: PaymentService) : ViewModel() {

    lateinit var adType: AdInType

    private var paymentSubscription: Disposable? = null

    val publishSubject = PublishSubject.create<PaymentMethodsViewState>()!!

    fun onDestroy() {
        paymentSubscription?.dispose()
    }

    fun fetchPaymentMethods(orderId: Long) {
        // Disposing the earlier request keeps only one subscription alive, so a stale response
        // cannot emit after a newer fetch.
        paymentSubscription?.dispose()
        paymentSubscription = paymentService.getPaymentMethods(orderId)
            .subscribe({ result ->
                publishSubject.onNext(
                    PaymentMethodsViewState.PaymentMethodsSuccess(
                        methods = result.paymentMethods,
                        orderLines = result.orderLines,
                        orderId = result.orderId,
                        totalAmount = result.totalAmount
                    )
                )
            }, { t ->
                publishSubject.onNext(PaymentMethodsViewState.PaymentMethodsError(t) {
                    // Retry repeats the fetch for the same orderId, which again disposes the
                    // previous subscription first.
                    fetchPaymentMethods(
                        orderId
                    )
                })
            })
    }

}
