/*
 * Carries the address and postal-code rules, read from the JSON keys address and postalCode;
 * either one may be null.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.AddressRules
import no.fenrivex.transactiontorget.makeoffer.api.PostalCodeRules

data class Validation(
    @field:JsonProperty("address")
    val addressRules: AddressRules?,
    @field:JsonProperty("postalCode")
    val postalCodeRules: PostalCodeRules?
) {

}
