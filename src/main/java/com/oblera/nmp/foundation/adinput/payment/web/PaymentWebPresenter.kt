/*
 * Confirms a credit card payment after the web page returns its query parameters, then sends the
 * user on through the navigator with the ad id, ad type and order id held in state. Only one
 * confirmation subscription is kept at a time. dropView disposes it, so detaching the view cancels
 * a pending confirmation and the navigation that would follow it.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.Presenter

class PaymentWebPresenter(
  val state: PaymentWebState,
  private val service: AdInputOrderPaymentService,
  private val adInputNavigator: AdInputNavigator,
) : Presenter<PaymentWebView> {
  override var view: PaymentWebView? = null

  /**
   * Holds the latest confirmation request so that a new request or dropView can cancel it.
   */
  private var paymentSubscription: Disposable? = null

  override fun takeView(view: PaymentWebView) {
    this.view = view
  }

  override fun dropView() {
    paymentSubscription?.dispose()
    view = null
  }

  fun confirmPayment(context: Context, queryParams: Map<String, String>) {
    // Disposing first means a repeated call cancels the earlier request, and only the latest one
    // can trigger navigation.
    paymentSubscription?.dispose()
    paymentSubscription =
      service
        .confirmCreditCardPayment(queryParams)
        .subscribe(
          {
            paymentComplete(context)
          },
          {
            // The error handler also navigates, so the screen moves on whether confirmation
            // succeeds or fails; the error itself is dropped.
            paymentComplete(context)
          },
        )
  }

  /**
   * The context given to confirmPayment is held by the subscription until it completes or is
   * disposed.
   */
  private fun paymentComplete(context: Context) = adInputNavigator.onPaymentWebCompleted(context, state.adId, state.adType, state.orderId)
}
