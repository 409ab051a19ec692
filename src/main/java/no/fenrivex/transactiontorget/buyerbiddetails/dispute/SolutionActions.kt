/*
 * Lists the actions a solution can offer; each of the four is nullable, so a JSON object may carry
 * any subset of them.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class SolutionActions(
    @field:JsonProperty("extendApproval") val extendApproval: SolutionActionsExtendApproval?,
    @field:JsonProperty("raiseDispute") val raiseDispute: RaiseDispute?,
    @field:JsonProperty("goToInsuranceCompany") val goToInsuranceCompany: Action?,
    @field:JsonProperty("contactShippingProvider") val contactShippingProvider: Action?,
)
