package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.AddressRules
import no.fenrivex.transactiontorget.makeoffer.api.PostalCodeRules

/**
 * The address and postal code rules; either may be missing.
 */
data class Validation(
    @field:JsonProperty("address") val addressRules: AddressRules? = null,
    @field:JsonProperty("postalCode") val postalCodeRules: PostalCodeRules? = null,
)
