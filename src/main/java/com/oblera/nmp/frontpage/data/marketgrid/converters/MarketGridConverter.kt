/*
 * Builds the grid result from market DTOs, one Market per DTO whose destination converts, in input
 * order. Each item's destination is converted first, and items without one are logged and left
 * out. Decorations and tracking come from their own converters and do not decide whether an item
 * is kept.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

@StabilityInferred(parameters = 0)
class MarketGridConverter(
    private val destinationConverter: MarketDestinationConverter,
    private val decorationsConverter: MarketDecorationsConverter,
    private val trackingConverter: MarketTrackingConverter,
    private val logger: NmpLogWrapper,
) {

    fun convert(marketsDto: List<MarketDto>): MarketGridSuccess {
        val marketList = marketsDto.mapNotNull { dtoItem ->
            val destination = destinationConverter.destinationFromDestinationDto(dtoItem.destination)
            if (destination == null) {
                logger.e(source = "MarketGridConverter" , throwable = Exception("Destination is null for market ${dtoItem.marketId} => skipping item"))
                return@mapNotNull null
            }

            // A null marketId does not drop the item. It gets a fixed placeholder id, so several
            // such items share the same id.
            Market(
                id = dtoItem.marketId ?: "missing market ID",
                illustrationWarpName = dtoItem.icon?.warpIconName,
                decorations = decorationsConverter.convert(dtoItem.icon?.attributes),
                label = dtoItem.label,
                destination = destination,
                tracking = trackingConverter.trackingFromTrackingDto(dtoItem.marketTracking),
            )
        }.toList()

        return MarketGridSuccess(markets = marketList)
    }
}
