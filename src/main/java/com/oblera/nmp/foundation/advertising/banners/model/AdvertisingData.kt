/*
 * Carries one placement's ad configuration for GAM or ADN plus targeting metadata, and turns a
 * list of placements into gaps between intermingled ad positions. toInterval keeps only
 * INTERMINGLE entries, sorts them by the grid or list position for the requested layout and emits
 * each distance from the previous position.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdnConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdnPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.model.ProviderType
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleType

data class AdvertisingData(
    var metadata: Map<String, String> = hashMapOf(),
    val gamConfig: GamConfig? = null,
    val adnConfig: AdnConfig? = null,
    val gamPlacementConfig: GamPlacementConfig? = null,
    val adnPlacementConfig: AdnPlacementConfig? = null,
    val placementId: String? = null,
    val placementType: PlacementType = PlacementType.UNKNOWN,
    val intermingle: IntermingleData? = null,
    val vertical: String? = null,
    val pageType: PageType? = null,
    val subVertical: String? = null,
    val providerType: ProviderType = ProviderType.GAM,
    val contentMarketingBannerOn: Boolean = false,
    val correlator: String? = null,
) {
    companion object {
        /**
         * Instance with every field at its default: empty metadata, no configs, UNKNOWN placement
         * and GAM provider.
         */
        val NO_DATA = AdvertisingData()
    }

    fun addMetaData(extraData: Map<String, String>) {
        // Map plus builds a new map, and on duplicate keys the value from extraData wins.
        metadata = metadata + extraData
    }

    /**
     * Because the config is a val, the null check smart-casts it so no safe call is needed, and a
     * null config counts as not hidden.
     */
    fun isHiddenGamPlacement(): Boolean =
        gamPlacementConfig != null && gamPlacementConfig.isHiddenGamPlacement()
}

fun List<AdvertisingData>.toInterval(
    intermingleType: IntermingleType,
    defaultInterval: Int = 18
): List<Int> = if (intermingleType == IntermingleType.UNKNOWN) {
    // An UNKNOWN layout ignores the list and yields a single default gap, which is 18 unless the
    // caller overrides it.
    listOf(defaultInterval)
} else {
    // Each interval is the distance from the previous sorted position (starting at 0)
    var previousItemPosition = 0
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
                // A missing position becomes 0, so positions null and 6 give gaps of 18 (the
                // default, since 0 minus 0 is not positive) and then 6.
                IntermingleType.GRID -> advertisingData.intermingle?.grid ?: 0
                IntermingleType.LIST -> advertisingData.intermingle?.list ?: 0
                IntermingleType.UNKNOWN -> advertisingData.intermingle?.list ?: 0
            }
            // Positions 5, 12, 12 give intervals 5, 7, then defaultInterval for the repeat.
            val calculatedInterval = actualPosition - previousItemPosition
            previousItemPosition = actualPosition
            // In case of same position for some reason, interval 0 would add ad one by one
            if (calculatedInterval > 0) {
                calculatedInterval
            } else {
                defaultInterval
            }
        }
}
