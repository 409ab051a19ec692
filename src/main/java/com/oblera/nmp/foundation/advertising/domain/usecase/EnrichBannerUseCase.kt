/*
 * Builds display items from pages of items. Each item is first mapped through enrichItem, which
 * also receives the first recommendation placement. If an intermingle collection exists and is not
 * empty, banner items are then inserted at positions that have advertising data. size keeps the
 * number of items returned so far, so positions continue from one page to the next. Pass reset =
 * true to start again from position zero.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.CollectionIndex
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType

open class EnrichBannerUseCase<T, R>(
    placementConfigModel: PlacementConfigModel? = null,
    private val enrichItem: (T, AdvertisingData?) -> R?,
    private val createBannerItem: (AdvertisingData, String) -> R,
) {
    /**
     * This is null when there is no config or no recommendation placement, and enrichItem then
     * gets null.
     */
    private val recommendationBannerData = placementConfigModel
        ?.getPlacements(PlacementType.RECOMMENDATION)
        ?.firstOrNull()

    private val intermingleCollection = placementConfigModel?.getIntermingleCollection()

    /**
     * Output items returned since the last reset, banners included.
     */
    private var size: Int = 0

    fun execute(items: List<T>, reset: Boolean = false): List<R> {
        if (reset) {
            size = 0
        }
        // Items for which enrichItem returns null are dropped before banners are placed, so they
        // take up no position.
        val enrichedItems = items.mapNotNull { enrichItem(it, recommendationBannerData) }
        val filledItems = if (intermingleCollection != null && !intermingleCollection.isEmpty()) {
            insertIntermingleBanners(enrichedItems, size)
        } else {
            enrichedItems
        }
        // For example, a first page of 10 items plus one banner sets size to 11, so the next page
        // starts checking at index 11.
        size += filledItems.size
        return filledItems
    }

    private fun insertIntermingleBanners(items: List<R>, offset: Int): List<R> {
        val filledItems = mutableListOf<R>()
        var itemCount = 0
        var itemsAdded = 0

        items.forEach { item ->
            // Position in the whole list, counting earlier pages and banners inserted so far
            val bannerIndex = itemCount + offset + itemsAdded
            val advertisingData = intermingleCollection?.getAdvertisingData(bannerIndex)
            // The banner goes before the current item, and itemsAdded shifts every later index.
            // With offset 0 and data only at index 2, items a, b, c give a, b, banner, c, and the
            // next item is checked at index 4.
            if (advertisingData != null) {
                filledItems.add(
                    createBannerItem(
                        advertisingData,
                        CollectionIndex.advertisingDisplayKey(bannerIndex),
                    ),
                )
                itemsAdded++
            }
            filledItems.add(item)
            itemCount++
        }
        return filledItems
    }
}
