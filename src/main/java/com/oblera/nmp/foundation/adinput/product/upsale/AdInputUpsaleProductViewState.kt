/*
 * Possible results of an upsale order: completed or awaiting payment, both carrying the order id,
 * or failed with a retry callback.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

sealed class AdInputUpsaleProductViewState {
    data class OrderCompleted(val orderId: Long) : AdInputUpsaleProductViewState()
    data class OrderReadyForPayment(val orderId: Long) : AdInputUpsaleProductViewState()
    data class OrderError(val throwable: Throwable, val retryAction: () -> Unit) : AdInputUpsaleProductViewState()
}
