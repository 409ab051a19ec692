/*
 * Body of a dispute post, whose claim value is derived from the two flags.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

import com.fasterxml.jackson.annotation.JsonProperty

data class DisputeRequest(
    @field:JsonProperty("comment")
    val comment: String?,
    @field:JsonProperty("sensitive")
    val sensitive: Boolean,
    @field:JsonProperty("tradeHappened")
    val tradeHappened: Boolean
) {
    /**
     * Only sensitive=false with tradeHappened=true gives NO_RULE_VIOLATION; sensitive=true always
     * gives RULE_VIOLATION.
     */
    @field:JsonProperty("claim")
    val type: String = if (!sensitive && tradeHappened) "NO_RULE_VIOLATION" else "RULE_VIOLATION"
}
