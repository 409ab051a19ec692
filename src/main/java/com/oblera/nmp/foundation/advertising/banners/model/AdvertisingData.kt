package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdnConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdnPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.model.ProviderType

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
         * One shared instance, so addMetaData on it changes metadata for every holder of NO_DATA.
         */
        val NO_DATA = AdvertisingData()
    }

    /**
     * Builds a new merged map instead of mutating the old one; on duplicate keys extraData wins,
     * e.g. {a=1} plus {a=2} gives {a=2}. Metadata is part of equals and hashCode, so this changes
     * both.
     */
    fun addMetaData(extraData: Map<String, String>) {
        metadata = metadata + extraData
    }

    /**
     * False when there is no GAM placement config.
     */
    fun isHiddenGamPlacement(): Boolean =
        gamPlacementConfig != null && gamPlacementConfig.isHiddenGamPlacement()
}
