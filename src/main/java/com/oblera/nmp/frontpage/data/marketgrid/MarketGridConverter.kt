package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIcon

public class MarketGridConverter (
    private val destinationConverter: MarketDestinationConverter,
    private val iconConverter: MarketIconConverter,
    private val trackingConverter: MarketTrackingConverter,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    /**
     * Markets whose destination can't be built are logged and left out. The rest keep their input
     * order.
     */
    fun convert(marketGridDto: MarketGridDto): MarketGridSuccess {
        val markets = marketGridDto.marketGrid.mapNotNull { marketDto ->
            val destination = destinationConverter.destinationFromDestinationDto(marketDto.destination)
            if (destination == null) {
                nmpLogWrapper.e(
                    "MarketGridConverter",
                    Exception("Destination is null for market ${marketDto.marketId} => skipping item"),
                )
                return@mapNotNull null
            }
            val marketId = marketDto.marketId
            // The icon may be null. That does not drop the market.
            val icon: MarketIcon? = iconConverter.convert(
                marketDto.icon,
            )
            val label: String = marketDto.label
            // Tracking is null when the DTO has none, or when the converter returns null.
            val tracking = marketDto.marketTracking?.let { marketTrackingDto ->
                trackingConverter.trackingFromTrackingDto(marketTrackingDto)
            }
            Market(
                marketId,
                icon,
                label,
                destination,
                tracking,
            )
        }
        return MarketGridSuccess(
            markets = markets.toList(),
        )
    }
}
