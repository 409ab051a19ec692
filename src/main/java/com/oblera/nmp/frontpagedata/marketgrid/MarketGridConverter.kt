/*
 * Turns two kinds of market DTO lists into a MarketGrid, keeping input order and giving an empty
 * grid for an empty list. convertLegendary builds each Market itself from fields on MarketDto,
 * while convert hands the icon, search target and tracking parts to the three injected converters.
 * Both paths end by wrapping the mapped list in MarketGrid.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.oblera.nmp.frontpagedomain.models.Market
import com.oblera.nmp.frontpagedomain.models.MarketGrid
import com.oblera.nmp.frontpagedomain.models.MarketIcon
import com.oblera.nmp.frontpagedomain.models.MarketSearchTarget
import com.oblera.nmp.marketdomain.models.MarketIconEmbedded
import no.fenrivex.marketdata.legendary.MarketDto

internal class MarketGridConverter(
    private val iconConverter: MarketGridIconConverter,
    private val searchTargetConverter: MarketGridSearchTargetConverter,
    private val trackingConverter: MarketGridTrackingConverter
) {

    /**
     * Converts legendary marketDtos to MarketGrid
     */
    fun convertLegendary(marketDtos: List<MarketDto>) =
        marketDtos.map { marketDto ->
            val marketId = marketDto.marketId
            // A market opens externally only when type is exactly "external" or "webview"; any
            // other value, casing included, gives false.
            val forceExternal = marketDto.type == "external" || marketDto.type == "webview"
            // The icon is looked up by market id, so an id missing from the icon table is logged
            // and gets UNKNOWN.
            val remoteName = iconConverter.iconMapStringToIconEmbedded(marketDto.marketId)
            val icon = MarketIcon(description = "", embeddedIconMapName = remoteName)
            // Only the first sub-market's search key is used, and it falls back to an empty key
            // when there are no sub-markets; params are always empty.
            val searchTarget = MarketSearchTarget(
                searchKey = marketDto.subMarkets.firstOrNull()?.searchKey ?: "",
                searchParams = emptyMap()
            )
            val label = marketDto.label
            val url = marketDto.link

            // Legendary markets get no tracking, so null is passed last.
            Market(marketId, forceExternal, icon, searchTarget, label, url, null)
        }.let {
            MarketGrid(it.toList())
        }

    /**
     * Null icon and tracking DTOs are left to the delegated converters to handle.
     */
    fun convert(marketDtos: List<MarketGridDto>) =
        marketDtos.map { marketDto ->
            Market(
                id = marketDto.marketId,
                isExternal = marketDto.forceExternal,
                icon = iconConverter.iconFromIconDto(marketDto.icon),
                searchTarget = searchTargetConverter.searchTargetFromDto(marketDto.searchTarget),
                label = marketDto.label,
                link = marketDto.url,
                tracking = trackingConverter.trackingFromTrackingDto(marketDto.marketGridTracking)
            )
        }.let {
            MarketGrid(it.toList())
        }
}
