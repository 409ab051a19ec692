package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * A banner slot that the recommendations feed itself places; it gets its advertising data later,
 * and is dropped when there is none.
 */
data class BannerInline(
    override val uniqueDisplayKey: DisplayKey,
    override val advertisingData: AdvertisingData = AdvertisingData.NO_DATA,
) : DisplayAdBanner(uniqueDisplayKey)
