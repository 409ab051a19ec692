/*
 * Maps the JSON "rules" array for a message onto a non-nullable list of Rule entries.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class MessageRules(
    @JsonProperty("rules") val rules: List<Rule>
)
