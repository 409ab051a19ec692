/*
 * Models the banners to preload: none, or index-tagged advertising data specs.
 */
package com.oblera.nmp.frontpage.ui.components.banners

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

sealed class BannersPoolState {
    data object Empty : BannersPoolState()

    data class Preload(
        val placements: List<PreloadingBannerSpec> = emptyList(),
    ) : BannersPoolState()

    /**
     * index is the banner's position in the blended content list.
     */
    data class PreloadingBannerSpec(
        val index: Int,
        val advertisingData: AdvertisingData,
    )
}
