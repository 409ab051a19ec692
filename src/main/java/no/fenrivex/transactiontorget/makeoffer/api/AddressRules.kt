/*
 * Maps the JSON "rules" array of an address onto a non-nullable list of Rule entries.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class AddressRules(
    @JsonProperty("rules") val rules: List<Rule>
)
