/*
 * Holds one placement's config, type, intermingle data and banner flag; the defaults give an
 * unknown placement with the banner off.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig

data class PlacementModel(
    val placementConfig: PlacementConfig? = null,
    val placementType: PlacementType = PlacementType.UNKNOWN,
    val intermingle: IntermingleData? = null,
    val contentMarketingBannerOn: Boolean = false
)
