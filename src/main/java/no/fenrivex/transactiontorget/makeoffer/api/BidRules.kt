/*
 * Maps a bid's JSON "rules" array onto a non-nullable Kotlin list of Rule entries.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class BidRules(
    @JsonProperty("rules") val rules: List<Rule>
)
