/*
 * Maps the JSON "rules" array for a name onto a non-nullable list of Rule entries.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class NameRules(
    @JsonProperty("rules") val rules: List<Rule>
)
