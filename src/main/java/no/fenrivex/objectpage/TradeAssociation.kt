/*
 * Membership flag and guide link parsed from JSON; both null when missing.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class TradeAssociation(
    @JsonProperty("membership") val membership: Boolean? = null,
    @JsonProperty("nbf-guide-url") val nbfGuideUrl: String? = null
)
