/*
 * Immutable, Jackson-serialized inputs for payment processing, checked when constructed.
 * paymentType and paymentUrl are copied from paymentMethod.
 */
package no.fenrivex.adinput.payment.processing

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.payment.model.PaymentMethod
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.PaymentType
import no.fenrivex.android.util.crashes.AssertUtils

data class PaymentProcessingState(
    @JsonProperty val paymentParams: PaymentParams,
    @JsonProperty val paymentMethod: PaymentMethod,
    @JsonProperty val verifiedPhoneNumber: String? = null,
) {
    init {
        // FREE payments must never reach processing, and SMS payments must come with a verified
        // phone number.
        AssertUtils.criticalAssertThat(paymentMethod.type != PaymentType.FREE)
        if (paymentMethod.type == PaymentType.SMS)
            AssertUtils.criticalAssertThat(verifiedPhoneNumber != null)
    }

    val paymentType = paymentMethod.type
    val paymentUrl = paymentMethod.paymentUrl
}
