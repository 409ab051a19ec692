/*
 * Describes one market a user can pick when placing an ad. It is read from JSON through the
 * Jackson field names and holds its segments and external actions, both of which implement
 * AdInputMarketItem. The flags below summarise the segment list.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.marketdomain.models.MarketType
import java.io.Serializable
import no.fenrivex.android.clientmessage.model.ClientMessage

data class AdInputMarket(
    @field:JsonProperty("id")
    val marketType: MarketType,
    @field:JsonProperty("market-name")
    val name: String? = null,
    @field:JsonProperty("external-link")
    val externalLink: String? = null,
    @field:JsonProperty("ad-types")
    val segments: List<AdInputMarketSegment>,
    @field:JsonProperty("actions")
    val actions: List<AdInputMarketAction>,
    @field:JsonProperty("client-message")
    val clientMessage: ClientMessage?,
) : Serializable {
    /**
     * Computed once at construction: a market with no segments counts as external.
     */
    val isExternal: Boolean = segments.isEmpty()

    /**
     * JvmName gives Java callers hasSegments() instead of getHasSegments().
     */
    @get:JvmName("hasSegments")
    val hasSegments: Boolean = segments.isNotEmpty()

    /**
     * True when at least one segment carries product information, and false for an empty list.
     */
    @get:JvmName("hasProductInformation")
    val hasProductInformation: Boolean = segments.any { it.information != null }
}
