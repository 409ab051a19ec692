/*
 * Builds the ad request data for one screen from server-supplied placements, serving only the list
 * that belongs to the active provider (ADN or GAM). Each public query first goes through
 * currentPlacements, then filters or sorts, then converts each PlacementModel with
 * toAdvertisingData. That conversion attaches the shared page-level fields and the one correlator
 * held by this instance, so every AdvertisingData made by the same model carries the same
 * correlator.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig

data class PlacementConfigModel(
    val adnPlacements: List<PlacementModel>?,
    val gamPlacements: List<PlacementModel>?,
    val adServerConfig: AdServerConfig? = null,
    val pageType: PageType?,
    val vertical: String?,
    val subVertical: String?,
    val providerType: ProviderType
) {
    /**
     * Because this is declared in the body and not the constructor, it is left out of equals,
     * hashCode and copy; calling copy() runs the initializer again and yields a new correlator.
     */
    val correlator: String = generateGamCorrelator()

    /**
     * Returns null when the active provider has no placements. Otherwise it keeps every placement
     * except the intermingle, recommendation, financing and audience types, in server order.
     */
    fun getAdvertisingObjectData(): List<AdvertisingData>? {
        return currentPlacements()
            ?.filterNot {
                it.placementType == PlacementType.INTERMINGLE ||
                        it.placementType == PlacementType.RECOMMENDATION ||
                        it.placementType == PlacementType.FINANCING_1 ||
                        it.placementType == PlacementType.AUDIENCE
            }
            ?.map { placement ->
                toAdvertisingData(placement)
            }
    }

    /**
     * Placements with a null placementId sort first. If no types are passed, the result is an
     * empty list, or null when the active provider has no placements.
     */
    fun getPlacements(vararg placementTypes: PlacementType): List<AdvertisingData>? {
        return currentPlacements()
            ?.filter { placementType -> placementType.placementType in placementTypes }
            ?.sortedBy { it.placementConfig?.placementId }
            ?.map { placement ->
                toAdvertisingData(placement)
            }
    }

    /**
     * The key is the largest grid (or list) position. For grids 4, 12 and null, sorting gives
     * null, 4, 12, so the key is 12; it is 0 when the list is empty. In the map, a missing
     * position becomes key 0, and a later entry with the same position replaces an earlier one.
     */
    fun getIntermingleCollection(grid: Boolean = true, endless: Boolean = true): AdvertisingItemCollection {
        val list = getPlacements(PlacementType.INTERMINGLE) ?: emptyList()
        return if (grid) {
            val gridId = list.sortedBy { it.intermingle?.grid }.lastOrNull()?.intermingle?.grid ?: 0
            AdvertisingItemCollection(endless, gridId, list.associateBy { it.intermingle?.grid ?: 0 })
        } else {
            val listId = list.sortedBy { it.intermingle?.list }.lastOrNull()?.intermingle?.list ?: 0
            AdvertisingItemCollection(endless, listId, list.associateBy { it.intermingle?.list ?: 0 })
        }
    }

    // One non-zero leading digit followed by 15 random digits
    fun generateGamCorrelator(): String {
        return ('1'..'9').random() +
                (1..15)
                    .map { ('0'..'9').random() }
                    .joinToString("")
    }

    /**
     * The when has no else branch, so adding a ProviderType value will not compile until it is
     * handled here.
     */
    fun currentPlacements(): List<PlacementModel>? {
        return when (providerType) {
            ProviderType.ADN -> adnPlacements
            ProviderType.GAM -> gamPlacements
        }
    }

    /**
     * Both global server configs are always copied. Only the per-placement config for the active
     * provider is extracted, and it is null when the placement's adServer is of the other subtype.
     */
    fun toAdvertisingData(placement: PlacementModel): AdvertisingData {
        val gamConfig = adServerConfig?.gam
        val adnConfig = adServerConfig?.adn

        val gamPlacementConfig = when (providerType) {
            ProviderType.GAM -> (placement.placementConfig?.adServer as? PlacementAdServerConfig.Gam)?.config
            ProviderType.ADN -> null
        }
        val adnPlacementConfig = when (providerType) {
            ProviderType.ADN -> (placement.placementConfig?.adServer as? PlacementAdServerConfig.Adn)?.config
            ProviderType.GAM -> null
        }

        return AdvertisingData(
            gamConfig = gamConfig,
            adnConfig = adnConfig,
            gamPlacementConfig = gamPlacementConfig,
            adnPlacementConfig = adnPlacementConfig,
            placementId = placement.placementConfig?.placementId,
            placementType = placement.placementType,
            intermingle = placement.intermingle,
            vertical = vertical,
            pageType = pageType,
            subVertical = subVertical,
            providerType = providerType,
            contentMarketingBannerOn = placement.contentMarketingBannerOn,
            correlator = correlator
        )
    }
}
