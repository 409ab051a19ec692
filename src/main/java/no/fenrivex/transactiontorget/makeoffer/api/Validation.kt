package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.ValidationRules

/**
 * Object containing validation rules for the offer form fields
 *
 * @property bidRules Validation rules for the bid
 * @property nameRules Validation rules for the buyer name
 * @property phoneNumberRules Validation rules for the buyer phone number
 * @property messageRules Validation rules for the message
 * @property addressRules Validation rules for the address
 * @property postalCodeRules Validation rules for the postal code
 * @property insuranceRules Validation rules for the insurance
 * @property voucherRules Validation rules for the voucher
 */
@StabilityInferred(parameters = 0)
data class Validation(
    @JsonProperty("bid") val bidRules: ValidationRules,
    @JsonProperty("buyerName") val nameRules: ValidationRules,
    @JsonProperty("buyerPhoneNumber") val phoneNumberRules: ValidationRules,
    @JsonProperty("message") val messageRules: ValidationRules,
    @JsonProperty("address") val addressRules: ValidationRules?,
    @JsonProperty("postalCode") val postalCodeRules: ValidationRules?,
    @JsonProperty("voucher") val voucherRules: ValidationRules?,
    @JsonProperty("insurance") val insuranceRules: ValidationRules?
)
