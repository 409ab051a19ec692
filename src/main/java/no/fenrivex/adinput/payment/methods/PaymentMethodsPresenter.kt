/*
 * Drives the payment-method screen. When the view attaches, methods already held in state are
 * shown; otherwise the view is asked to sendOrder, and the result arrives through
 * onPaymentMethodsReceived, which sorts the methods, records the order id in state and in
 * paymentParams, and shows them. An empty method list means nothing is left to pay, so it goes
 * straight to confirmation instead.
 */
package no.fenrivex.adinput.payment.methods

import android.content.Context

import io.reactivex.disposables.Disposable

import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.adinput.payment.processing.PaymentProcessingPresenter
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.androidutils.collections.moveToBottom
import no.fenrivex.androidutils.ui.canHandleVippsScheme

class PaymentMethodsPresenter(
    val state: PaymentMethodsState,
) : Presenter<PaymentMethodsView> {

    private var receiptDisposable: Disposable? = null
    override var view: PaymentMethodsView? = null

    override fun takeView(view: PaymentMethodsView) {
        this.view = view
        val context: Context = view.context
        // handlePaymentMethods returns false only when the list is null, meaning methods have not
        // been fetched yet, so the order is sent only once per state.
        if (!handlePaymentMethods(context, state.paymentMethods)) {
            view.sendOrder()
        }
    }

    override fun dropView() {
        // Disposes any pending receipt subscription before the view is released.
        receiptDisposable?.dispose()
        this.view = null
    }

    fun onPaymentMethodsReceived(context: Context, methods: List<PaymentMethod>, orderId: Long) {
        state.paymentMethods = sortPaymentMethods(context, methods)
        state.orderId = orderId
        // Also written into paymentParams, so later steps that receive those params see the same
        // order id.
        state.paymentParams.orderId = orderId
        handlePaymentMethods(context, state.paymentMethods)
    }

    private fun handlePaymentMethods(
        context: Context,
        paymentMethods: List<PaymentMethod>?
    ): Boolean {
        var handled = false
        if (paymentMethods != null) {
            handled = true
            // An empty list, as opposed to null, means the order needs no payment.
            if (paymentMethods.isEmpty()) {
                paymentCompleteGoToConfirmation(context)
            } else {
                // UNKNOWN types are dropped only from what is displayed; state keeps them. If
                // every method is UNKNOWN, the view gets an empty list rather than the
                // confirmation route.
                val filteredPaymentMethods = paymentMethods.filter { it.type != PaymentType.UNKNOWN }
                // Requires an attached view; a call after dropView would throw here.
                view!!.populatePaymentMethods(filteredPaymentMethods)
            }
        }
        return handled
    }

    private fun paymentCompleteGoToConfirmation(context: Context) {
        PaymentProcessingPresenter.paymentCompleteGoToConfirmation(context, state.paymentParams)
    }

    // Vipps goes last when no installed app can handle its scheme.
    private fun sortPaymentMethods(
        context: Context,
        paymentMethods: List<PaymentMethod>
    ): List<PaymentMethod> {
        // Only the first VIPPS entry is considered.
        val vippsPayment = paymentMethods.find { it.type == PaymentType.VIPPS }
        return if (vippsPayment != null) {
            if (!context.packageManager.canHandleVippsScheme()) {
                // Works on a copy, so the caller's list is not reordered; for example, [VIPPS,
                // CARD, SMS] becomes [CARD, SMS, VIPPS].
                paymentMethods.toMutableList().moveToBottom(vippsPayment)
            } else {
                paymentMethods
            }
        } else {
            paymentMethods
        }
    }
}
