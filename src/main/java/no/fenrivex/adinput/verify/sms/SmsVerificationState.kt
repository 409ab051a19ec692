/*
 * Mutable, serializable record of one SMS verification run. It holds the payment context, the
 * current step and the typed phone number and code, and it starts at INSERT_PHONE_NUMBER with
 * neither set.
 */
package no.fenrivex.adinput.verify.sms

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.adinput.payment.model.VerificationTarget

data class SmsVerificationState(
	@field:JsonProperty var paymentParams: PaymentParams,
	@field:JsonProperty var paymentMethod: PaymentMethod,
	@field:JsonProperty var verificationTarget: VerificationTarget,
	@field:JsonProperty var verificationStep: SmsVerificationStep = SmsVerificationStep.INSERT_PHONE_NUMBER,
	@field:JsonProperty var phoneNumber: String? = null,
	@field:JsonProperty var verificationCode: String? = null
) : Serializable {

	companion object {
		/**
		 * Builds a FREE payment method with a 0.0 amount, null and empty-string fields, and only
		 * the verification target filled in.
		 */
		fun createFreePaymentMethod(verification: VerificationTarget): PaymentMethod = PaymentMethod(
			null,
			null,
			PaymentType.FREE,
			"",
			"",
			0.0,
			"",
			verification
		)
	}
}
