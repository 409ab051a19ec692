/*
 * Turns a GetConfigResponse into a PlacementConfigModel. The response's placements are split by ad
 * server type, sorted by id, and each is classified into a PlacementType with optional intermingle
 * positions. The adnEnabled flag chooses both the provider and where vertical and subvertical
 * targeting are read from.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServerType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig

class PlacementMapper {

    fun toModel(
        configResponse: GetConfigResponse,
        contentMarketingEnabled: Boolean,
        adnEnabled: Boolean,
        shouldShowGoogleBanner: Boolean
    ): PlacementConfigModel {
        // GAM placements are built only when the Google banner is allowed, but ADN placements are
        // built even when ADN is disabled; the model then ignores them because the provider is
        // GAM.
        val gamPlacements = if (shouldShowGoogleBanner) {
            buildPlacementsByType(configResponse, AdServerType.GAM, contentMarketingEnabled)
        } else {
            emptyList()
        }
        val adnPlacements = buildPlacementsByType(configResponse, AdServerType.ADN, contentMarketingEnabled)
        val vertical = getTargeting(configResponse, "vertical", adnEnabled)
        val subVertical = getTargeting(configResponse, "subvertical", adnEnabled)
        val providerType = if (adnEnabled) ProviderType.ADN else ProviderType.GAM

        // Empty lists become null, so the model's queries return null instead of an empty list.
        return PlacementConfigModel(
            adnPlacements = adnPlacements.takeIf { it.isNotEmpty() },
            gamPlacements = gamPlacements.takeIf { it.isNotEmpty() },
            adServerConfig = configResponse.adServer,
            pageType = configResponse.pageType,
            vertical = vertical,
            subVertical = subVertical,
            providerType = providerType
        )
    }

    /**
     * Checks run in a fixed order and the first true flag wins; a config marked as both
     * intermingle and top is classified as INTERMINGLE.
     */
    fun getPlacementType(placementConfig: PlacementConfig): PlacementType {
        return if (placementConfig.isIntermingle) {
            PlacementType.INTERMINGLE
        } else if (placementConfig.isTop) {
            PlacementType.TOP
        } else if (placementConfig.isFinancing1) {
            PlacementType.FINANCING_1
        } else if (placementConfig.isAudience) {
            PlacementType.AUDIENCE
        } else if (placementConfig.isBottom1) {
            PlacementType.BOTTOM_1
        } else if (placementConfig.isMiddle1) {
            PlacementType.MIDDLE_1
        } else if (placementConfig.isRecommendation) {
            PlacementType.RECOMMENDATION
        } else {
            PlacementType.UNKNOWN
        }
    }

    /**
     * Returns data only when both grid and list are present; if either is missing, the result is
     * null.
     */
    fun buildIntermingleData(placementConfig: PlacementConfig): IntermingleData? {
        return placementConfig.intermingle?.grid?.let { grid ->
            placementConfig.intermingle?.list?.let { list ->
                IntermingleData(grid = grid, list = list)
            }
        }
    }

    /**
     * Placements with no adServer never match the type. A response without placements gives an
     * empty list. The content marketing banner is on only when the placement requests it and the
     * feature is enabled.
     */
    fun buildPlacementsByType(
        configResponse: GetConfigResponse,
        adServerType: AdServerType,
        contentMarketingEnabled: Boolean
    ): List<PlacementModel> {
        return configResponse
            .placements
            ?.filter { it.adServer?.type == adServerType }
            ?.sortedBy { it.placementId }
            ?.map { placement ->
                PlacementModel(
                    contentMarketingBannerOn = placement.isContentMarketingIntermingle && contentMarketingEnabled,
                    placementConfig = placement,
                    placementType = getPlacementType(placement),
                    intermingle = buildIntermingleData(placement)
                )
            }
            ?: emptyList()
    }

    /**
     * For ADN, this takes the first value stored under the key. For GAM, it finds the first
     * targeting entry with that key and takes its first value. Any missing step returns null.
     */
    fun getTargeting(configResponse: GetConfigResponse, key: String, adnEnabled: Boolean): String? {
        return if (adnEnabled) {
            configResponse.adServer?.adn?.keyValues?.get(key)?.firstOrNull()
        } else {
            configResponse.adServer?.gam?.targeting?.firstOrNull {
                it.key == key
            }?.value?.firstOrNull()
        }
    }

    companion object {
        const val DEFAULT_INTERVAL = 18
    }
}
