/*
 * A market entry pointing to an external URL, with a Jackson-mapped title.
 */
package no.fenrivex.charcoal.controllers.filter

import com.fasterxml.jackson.annotation.JsonProperty

data class ExternalSearch(
    @JsonProperty override val title: String,
    @JsonProperty val externalUrl: String
) : MarketConfig(title)
