package no.fenrivex.adinput.verify

import android.content.Context
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator

/**
 * Sets the whole back stack of the new-ad tab, so going back from the payment methods screen
 * reaches these earlier screens instead of the verification screen.
 */
fun onFreePaymentVerified(context: Context, paymentParams: PaymentParams) {
    context.getNavigator().setHistory(
        context,
        TabKey.NEWAD,
        listOf(
            AdInputScreens.NewAds(),
            AdInputScreens.MyAds,
            AdInputScreens.PaymentMethods(paymentParams),
        ),
    )
}

fun onPaymentMethodVerified(
    context: Context,
    paymentMethod: PaymentMethod,
    paymentParams: PaymentParams,
    verifiedPhoneNumber: String? = null,
) {
    // Moves only to the processing screen and leaves the tab history as it is. The phone number is
    // passed through unchanged and may be null.
    context.getNavigator().set(
        context = context,
        destination = AdInputScreens.PaymentProcessing(
            paymentParams = paymentParams,
            paymentMethod = paymentMethod,
            verifiedPhoneNumber = verifiedPhoneNumber,
        ),
    )
}

/**
 * Completes manual verification and advances to the next step in the flow.
 *
 * - FREE payment: resets the ad-input tab history to new ads, my ads and payment methods.
 * - Other payments: advances to the payment-processing screen.
 */
fun onManualVerificationCompleted(
    context: Context,
    paymentMethod: PaymentMethod,
    paymentParams: PaymentParams,
) {
    if (paymentMethod.type == PaymentType.FREE) {
        onFreePaymentVerified(context, paymentParams)
    } else {
        // Manual verification has no verified phone number to pass on, so null is given here.
        onPaymentMethodVerified(context, paymentMethod, paymentParams, verifiedPhoneNumber = null)
    }
}
