package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * A banner inserted between feed items at the positions the advertising placement config gives.
 */
data class BannerIntermingle(
    override val advertisingData: AdvertisingData,
    override val uniqueDisplayKey: DisplayKey,
) : DisplayAdBanner(uniqueDisplayKey)
