/*
 * Drives the payment-methods view from a PaymentMethodsState that outlives view attachments. On
 * takeView it either re-shows methods already cached in the state or asks the view to fetch them.
 * When the view reports a successful fetch, onPaymentMethodsReceived stores order data and a
 * reordered list in the state, then pushes a filtered list to the view. dropView disposes
 * receiptDisposable and detaches, and later view calls become no-ops through the null view.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.content.Context
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import io.reactivex.disposables.Disposable
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.androidutils.collections.moveToBottom
import no.fenrivex.androidutils.ui.canHandleVippsScheme

class PaymentMethodsPresenter(val state: PaymentMethodsState) : Presenter<PaymentMethodsView> {

    private var receiptDisposable: Disposable? = null
    override var view: PaymentMethodsView? = null

    override fun takeView(view: PaymentMethodsView) {
        this.view = view

        // A re-attached view reuses the cached list and the earlier selection instead of fetching
        // again.
        if (state.paymentMethods != null) {
            handlePaymentMethods(state.paymentMethods!!, state.selectedPaymentType)
        } else {
            view.fetchPaymentMethods()
        }
    }

    override fun dropView() {
        receiptDisposable?.dispose()
        view = null
    }

    fun onPaymentMethodsReceived(
        context: Context,
        successState: PaymentMethodsViewState.PaymentMethodsSuccess
    ) {
        // The sorted list, not the raw one, is cached, so a later takeView shows the same order.
        state.paymentMethods = sortPaymentMethods(context, successState.methods)
        state.orderId = successState.orderId
        state.orderLines = successState.orderLines
        state.totalAmount = successState.totalAmount
        state.paymentMethods?.run {
            handlePaymentMethods(
                this,
                state.selectedPaymentType
            )
        } ?: view?.handleErrorState(IllegalStateException("No payment methods received!"))
    }

    private fun handlePaymentMethods(
        paymentMethods: List<PaymentMethod>,
        selectedPaymentType: PaymentType?
    ) {
        // UNKNOWN entries are always dropped; MOBILEPAY is dropped only while the feature toggle
        // is supported. For example, [MOBILEPAY, UNKNOWN] becomes an empty list when the toggle is
        // on.
        val paymentMethodsToShow = paymentMethods.filter {
            // Remove unknown payment-methods and MobilePay if the feature toggle disables it
            it.paymentType != PaymentType.UNKNOWN
                && (
                it.paymentType != PaymentType.MOBILEPAY
                    || !Feature.DISABLE_ADIN_PAYMENT_TYPE_MOBILEPAY.isSupported
                )
        }
        // With no attached view nothing is shown, but the state keeps the data for the next
        // takeView.
        view?.populatePaymentMethods(paymentMethodsToShow, selectedPaymentType)
    }

    /**
     * Moves Vipps to the bottom of the list when the device can't handle the Vipps scheme.
     */
    private fun sortPaymentMethods(
        context: Context,
        methods: List<PaymentMethod>
    ): List<PaymentMethod> = methods.firstOrNull { it.paymentType == PaymentType.VIPPS_DIRECT }
        ?.let {
            // moveToBottom runs only when canHandleVippsScheme() reports false, and it acts only
            // on the first VIPPS_DIRECT entry.
            val canHandle = !context.packageManager.canHandleVippsScheme()
            if (canHandle) {
                // It works on a mutable copy, so the list received from the view is left
                // unchanged.
                methods.toMutableList().moveToBottom(it)
            } else {
                methods
            }
        } ?: methods
}
