package com.oblera.nmp.trust.service.request

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The claim field is derived from sensitive and tradeHappened, so copy() with new flags also
 * recomputes the claim sent.
 */
internal data class DisputeRequest(
    @field:JsonProperty("comment")
    val comment: String?,
    @field:JsonProperty("sensitive")
    val sensitive: Boolean,
    @field:JsonProperty("tradeHappened")
    val tradeHappened: Boolean
) {
    // Only a non-sensitive dispute about a trade that took place counts as no rule violation
    @JsonProperty("claim")
    val type = if (!sensitive && tradeHappened) "NO_RULE_VIOLATION" else "RULE_VIOLATION"
}
