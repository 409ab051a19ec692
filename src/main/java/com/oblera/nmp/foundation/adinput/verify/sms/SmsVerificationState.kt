/*
 * Serializable, Jackson-annotated state for SMS verification. It holds the payment params and
 * method to pass on, the current step, and the phone number and code entered so far; a new state
 * starts at INSERT_PHONE_NUMBER.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType

import java.io.Serializable

data class SmsVerificationState(
    @JsonProperty var paymentParams: PaymentParams,
    @JsonProperty var paymentMethod: PaymentMethod,
    @JsonProperty var verificationStep: SmsVerificationStep = SmsVerificationStep.INSERT_PHONE_NUMBER,
    @JsonProperty var phoneNumber: String? = null,
    @JsonProperty var verificationCode: String? = null,
) : Serializable {
    companion object {
        /**
         * Each call builds a new FREE-type payment method with two null fields, two empty strings,
         * 0.0 and true.
         */
        fun createFreePaymentMethod(): PaymentMethod {
            return PaymentMethod(null, null, PaymentType.FREE, "", "", 0.0, true)
        }
    }
}
