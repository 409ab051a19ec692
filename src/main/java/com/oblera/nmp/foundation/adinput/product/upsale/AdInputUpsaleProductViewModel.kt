/*
 * Places an order for the products chosen for an ad and reports each outcome as a view state on
 * publishSubject. Only one order request is kept alive at a time, and an error state carries a
 * retry that repeats the same call. onDestroy disposes whatever request is still pending.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class AdInputUpsaleProductViewModel(
    private val orderPaymentService: ProductSalesAdInputService
) : ViewModel() {

    val publishSubject = PublishSubject.create<AdInputUpsaleProductViewState>()
    private var orderSubscription: Disposable? = null

    fun sendOrder(adId: Long, selectedChoice: CheckoutChoice) {
        // The base URN comes first, then the upsale URNs; they are sent as one comma-separated
        // string, so base a and upsale b become "a,b".
        val productUrnList = selectedChoice.selectedBaseProductUrn + selectedChoice.selectedUpsaleProductsUrn

        // Disposing first drops any earlier request, so a repeated or retried call publishes only
        // its own result.
        orderSubscription?.dispose()
        orderSubscription = orderPaymentService.orderPackageOrProductSingle(adId, productUrnList.joinToString(separator = ","))
            .subscribe(
                { result ->
                    publishSubject.onNext(
                        if (result.isCompleted) AdInputUpsaleProductViewState.OrderCompleted(result.orderId)
                        else AdInputUpsaleProductViewState.OrderReadyForPayment(result.orderId)
                    )
                },
                { error ->
                    publishSubject.onNext(
                        AdInputUpsaleProductViewState.OrderError(error) {
                            sendOrder(adId, selectedChoice)
                        }
                    )
                }
            )
    }

    fun onDestroy() {
        orderSubscription?.dispose()
    }
}
