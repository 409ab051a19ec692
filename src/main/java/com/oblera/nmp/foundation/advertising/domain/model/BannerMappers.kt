/*
 * Converts the placement configuration response into domain models, and native request data into
 * AdvertisingData. toPlacementConfigModel first derives intermingle positions from the instruction
 * data. It then maps each placement, marking it INTERMINGLE when its id has an entry in that map
 * and UNKNOWN otherwise.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.Size
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementInstructionType
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementInstructionsDataResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementsConfigResponse
import com.oblera.nmp.foundation.advertising.native_.model.NativeRequestData

object BannerMappers {
    fun PlacementsConfigResponse.toPlacementConfigModel(): PlacementConfigModel {
        val intermingles = buildIntermingles(placementInstructionsData)

        return PlacementConfigModel(
            keywords = keywords,
            placements = placements?.map { it.toPlacementModel(intermingles) },
            memberId = memberId,
            noBidInUnsold = noBidInUnsold,
            disablePublicServiceAnnouncements = disablePublicServiceAnnouncements,
            enableSafeFrame = enableSafeFrame
        )
    }

    private fun PlacementResponse.toPlacementModel(
        intermingles: Map<String, IntermingleData>): PlacementModel {

        // A placement whose id is missing from the intermingle map gets null intermingle data.
        // Every placement is set to enabled.
        val intermingle = intermingles[placementId]

        return PlacementModel(
            sizes = sizes,
            placementId = placementId,
            inventoryCode = inventoryCode,
            allowedFormats = allowedFormats,
            nativeOptions = nativeOptions,
            keywords = keywords,
            enabled = true,
            placementType = if (intermingle != null) PlacementType.INTERMINGLE else PlacementType.UNKNOWN,
            intermingleData = intermingle
        )
    }

    private fun buildIntermingles(instructionsData: List<PlacementInstructionsDataResponse>?): Map<String, IntermingleData> {
        // Only the first instructions entry is read. If it lacks a LIST or a GRID instruction with
        // intervals, the map is empty and no placement is intermingled.
        val listInterval = instructionsData
            ?.firstOrNull()
            ?.data
            ?.firstOrNull { it.type == PlacementInstructionType.LIST }
            ?.interval ?: return emptyMap()

        // If the grid intervals repeat a placement id, associateBy keeps the last one.
        val gridIntervalMap = instructionsData
            ?.firstOrNull()
            ?.data
            ?.firstOrNull { it.type == PlacementInstructionType.GRID }
            ?.interval
            ?.associateBy { it.placementId } ?: return emptyMap()

        return buildMap {
            var listStart = 0
            var gridStart = 0
            // Positions accumulate in list order. Items with a null id or with no grid entry are
            // skipped and do not advance either running total.
            listInterval.forEach { listItem ->
                if (listItem.placementId == null) return@forEach
                gridIntervalMap[listItem.placementId]?.let { gridItem ->
                    val listEnd = listStart + gridItem.interval
                    val gridEnd = gridStart + listItem.interval
                    this[listItem.placementId!!] = IntermingleData(
                        list = listEnd,
                        grid = gridEnd
                    )
                    listStart = listEnd
                    gridStart = gridEnd
                }
            }
        }
    }

    /**
     * Takes member, inventory code and keywords from the native request and copies the two configs
     * from advertisingData when it is present. Size, safe frame and native flags are fixed values.
     */
    fun NativeRequestData.toAppNexusData(advertisingData: AdvertisingData?): AdvertisingData {
        return AdvertisingData(
            memberId = memberId,
            inventoryCode = inventoryCode,
            size = listOf(Size.DEFAULT_BANNER_SIZE),
            keywords = keywords,
            adServerConfig = advertisingData?.adServerConfig,
            placementConfig = advertisingData?.placementConfig,
            enableSafeFrame = true,
            isNative = true
        )
    }
}
