/*
 * Places orders through the payment service and pushes each outcome to publishSubject as a view
 * state. Both order methods first dispose any pending call, so only the latest request can emit.
 * sendPaymentServiceCall emits PaymentMethods on success, or OrderError on failure. The OrderError
 * carries a retry that calls the same method again with the same arguments. onDestroy disposes the
 * last stored subscription.
 */
package no.fenrivex.adinput.payment.methods

import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.model.PaymentOrderResult
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

class PaymentMethodsViewModel(private val orderPaymentService: AdInputOrderPaymentService) :
    ViewModel() {

    /**
     * A PublishSubject does not replay, so a view that subscribes after a state has been emitted
     * never receives that state.
     */
    val publishSubject: PublishSubject<PaymentMethodsViewState> = PublishSubject.create()
    private var orderPaymentSubscription: Disposable? = null
    lateinit var adType: AdInType

    fun onDestroy() {
        orderPaymentSubscription?.dispose()
    }

    fun sendDirectOrder(directCheckoutUrl: String) {
        // Disposing first stops a slower earlier response from emitting after this request has
        // been sent.
        orderPaymentSubscription?.dispose()

        sendPaymentServiceCall(orderPaymentService.orderDirect(directCheckoutUrl)) {
            sendDirectOrder(directCheckoutUrl)
        }
    }

    fun sendOrder(checkoutUrl: String, selectedChoice: CheckoutChoice) {
        orderPaymentSubscription?.dispose()

        // For example, base URNs ["a"] plus upsale URNs ["b","c"] are sent as "a,b,c".
        val combinedUrns: List<String> = with(selectedChoice) {
            selectedBaseProductUrn
                .plus(selectedUpsaleProductsUrn)
        }

        sendPaymentServiceCall(
            orderPaymentService.orderPackageOrProduct(checkoutUrl, combinedUrns.joinToString(","))
        ) { sendOrder(checkoutUrl, selectedChoice) }
    }

    // onError is handed to the error state so the same call can be retried
    private fun sendPaymentServiceCall(
        serviceCall: Single<PaymentOrderResult>, onError: () -> Unit
    ) {
        // The disposable is kept so that the next order or onDestroy can cancel this call. The
        // threads used depend on how the service builds the Single.
        orderPaymentSubscription = serviceCall.subscribe({ result ->
            publishSubject.onNext(
                PaymentMethodsViewState.PaymentMethods(result.paymentChoices, result.orderId)
            )
        }, { error ->
            publishSubject.onNext(PaymentMethodsViewState.OrderError(error, { onError() }))
        })
    }
}
