/*
 * Wraps the single Action that goes to the insurance company, read from the JSON key
 * "goToInsuranceCompany".
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class InsuranceInfoBoxActions(
    @JsonProperty("goToInsuranceCompany")
    val goToInsuranceCompany: Action
)
