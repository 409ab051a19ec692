package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.domain.model.IntermingleType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType

/**
 * Turns intermingle ad positions into gaps between consecutive ads. UNKNOWN returns only
 * defaultInterval.
 */
fun List<AdvertisingData>.toInterval(
    intermingleType: IntermingleType,
    defaultInterval: Int = 18
): List<Int> = if (intermingleType == IntermingleType.UNKNOWN) {
    listOf(defaultInterval)
} else {
    // Each interval is the distance from the previous sorted position (starting at 0)
    var previousItemPosition = 0
    // Only INTERMINGLE placements count, so an empty result means no intermingled ads.
    this
        .filter { it.placementType == PlacementType.INTERMINGLE }
        .sortedBy {
            when (intermingleType) {
                IntermingleType.GRID -> it.intermingle?.grid
                IntermingleType.LIST -> it.intermingle?.list
                IntermingleType.UNKNOWN -> it.intermingle?.list
            }
        }.map { advertisingData ->
            val actualPosition = when (intermingleType) {
                IntermingleType.GRID -> advertisingData.intermingle?.grid ?: 0
                IntermingleType.LIST -> advertisingData.intermingle?.list ?: 0
                IntermingleType.UNKNOWN -> advertisingData.intermingle?.list ?: 0
            }
            // Positions 5, 12, 12 give intervals 5, 7, then 18 for the repeat.
            val calculatedInterval = actualPosition - previousItemPosition
            previousItemPosition = actualPosition
            // In case of same position for some reason, interval 0 would add ad one by one
            if (calculatedInterval > 0) {
                calculatedInterval
            } else {
                18
            }
        }
}
