/*
 * Describes one market read from JSON, with hyphenated keys mapped to fields; markets nest through
 * submarkets, and type, link, submarkets and links default to empty values.
 */
package no.fenrivex.marketdata.legendary

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@Deprecated(message = "this dto is tied to the proxy endpoint that is planned to be closed.")
data class MarketDto (
    @JsonProperty("market-id") val marketId: String,
    @JsonProperty("search-key") val searchKey: String?,
    @JsonProperty("label") val label: String,
    @JsonProperty("type") val type: String = "",
    @JsonProperty("submarkets") val subMarkets: List<MarketDto> = ArrayList(),
    @JsonProperty("links") val links: List<Map<*, *>> = ArrayList(),
    @JsonProperty("link") val link: String = ""
): Serializable
