/*
 * Declares the callbacks that each ad-input step calls when it finishes, each taking a Context so
 * the implementer can open the next screen. Three callbacks have default bodies that route onward.
 * SMS verification falls through to manual verification, which splits on payment type into order
 * completion or payment methods. A web card payment falls through to payment completion.
 * Implementers must supply every other method, and overriding a default changes the routing only
 * for that entry.
 */
package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context

import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import no.fenrivex.android.domain.AdInType

interface AdInputNavigator {

    /**
     * redirectId and redirectPath are optional, so callers with no redirect may omit both.
     */
    fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier? = null,
        redirectPath: String = ""
    )

    fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice
    )

    /**
     * Unlike onManageProductsCompleted, selectedChoice is nullable here, so implementations must
     * handle publishing with no checkout choice picked.
     */
    fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice?
    )

    fun onOrderCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    )

    fun onOrderReadyForPayment(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    )

    fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType
    )

    fun onPaymentCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    )

    /**
     * A verified free order is complete; any other order goes on to its payment.
     */
    fun onManualVerificationCompleted(
        context: Context,
        paymentParams: PaymentParams,
        paymentMethod: PaymentMethod,
    ) {
        if (paymentMethod.paymentType == PaymentType.FREE) {
            onOrderCompleted(context, paymentParams.adId, paymentParams.adType, paymentParams.orderId)
        } else {
            // The payment type is read from paymentMethod, not paymentParams, so the chosen method
            // alone decides which payment path follows.
            onPaymentMethodsCompleted(context, paymentParams.adId, paymentParams.adType, paymentParams.orderId, paymentMethod.paymentType)
        }
    }

    /**
     * adType is nullable only in this callback, so implementations must cope with a missing type.
     */
    fun onConfirmationCompleted(
        context: Context,
        adId: Long,
        adType: AdInType?,
        createNew: Boolean
    )

    /**
     * The card payment in the web view is confirmed; it ends the same way as any other completed
     * payment.
     */
    fun onPaymentWebCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    ) {
        // Overriding onPaymentCompleted also changes what happens after a web payment, unless this
        // method is overridden too.
        onPaymentCompleted(context, adId, adType, orderId)
    }

    /**
     * The phone number is verified by SMS; the order then goes on as after a manual verification.
     */
    fun onSmsVerificationCompleted(
        context: Context,
        paymentParams: PaymentParams,
        paymentMethod: PaymentMethod,
    ) {
        // Because both defaults chain, an SMS-verified FREE order ends in onOrderCompleted with no
        // payment step.
        onManualVerificationCompleted(context, paymentParams, paymentMethod)
    }
}
