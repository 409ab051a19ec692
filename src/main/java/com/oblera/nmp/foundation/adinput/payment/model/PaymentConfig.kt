package com.oblera.nmp.foundation.adinput.payment.model

import android.net.Uri
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdInType

/**
 * Where a started payment continues: redirectUrl opens in the payment provider's app when deeplink
 * is true, otherwise in the payment web view.
 */
data class PaymentConfig(
    val redirectUrl: String,
    val paymentType: PaymentType,
    val paymentId: Long,
    val deeplink: Boolean,
) {
    companion object {
        private const val PAYMENT_COMPLETED_PATH = "innfinn/payment-completed"

        /**
         * The link a finished payment returns to. The web view stops there, and the app opens it as
         * a deep link to the confirmation or processing screen.
         */
        fun redirectBaseUrlBuilder(): Uri.Builder =
            Uri.parse(AppEnvironment.webBaseUrl).buildUpon().appendEncodedPath(PAYMENT_COMPLETED_PATH)

        /**
         * The return link of one payment, with the query parameters the deep link handler reads.
         */
        fun redirectUriBuilder(
            adId: Long,
            adType: AdInType,
            orderId: Long,
            paymentId: Long,
            paymentType: PaymentType,
        ): Uri.Builder = redirectBaseUrlBuilder()
            .appendQueryParameter("adId", adId.toString())
            .appendQueryParameter("orderId", orderId.toString())
            .appendQueryParameter("adType", adType.value)
            .appendQueryParameter("authorizationId", paymentId.toString())
            .appendQueryParameter("paymentType", paymentType.name)
    }
}
