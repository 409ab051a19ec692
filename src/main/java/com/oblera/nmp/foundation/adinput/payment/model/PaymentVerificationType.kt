/*
 * Names how a payment is verified; PaymentParams defaults to NONE.
 */
package com.oblera.nmp.foundation.adinput.payment.model

enum class PaymentVerificationType {
    NONE,
    SMS_VERIFICATION,
    MANUAL_VERIFICATION
}
