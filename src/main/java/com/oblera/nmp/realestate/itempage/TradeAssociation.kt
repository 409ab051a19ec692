/*
 * Holds, as read from JSON, a trade association membership flag and a guide link; either may be
 * null.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class TradeAssociation(@JsonProperty("membership") val membership: Boolean?,
                            @JsonProperty("nbf-guide-url") val nbfGuideUrl: String?)
