package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context
import android.content.Intent
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.androidutils.ActivityUtils

class PaymentProcessingPresenter(val state: PaymentProcessingState) : Presenter<PaymentProcessingView> {
    override var view: PaymentProcessingView? = null

    override fun takeView(view: PaymentProcessingView) {
        this.view = view
    }

    override fun dropView() {
        this.view = null
    }

    /**
     * Opens this payment's return link in the app, so the deep link handler shows the confirmation,
     * or the processing screen for a payment that is not done.
     */
    fun launchPaymentCompletionIntent(context: Context, paymentStatus: PaymentStatus) {
        val uri = PaymentConfig.redirectUriBuilder(
            adId = state.adId,
            adType = state.adType,
            orderId = state.orderId,
            paymentId = state.paymentId,
            paymentType = state.paymentType,
        ).appendQueryParameter("paymentResult", paymentStatus.value).build()
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri).setComponent(context.packageManager.getLaunchIntentForPackage(context.packageName)?.component))
    }
}
