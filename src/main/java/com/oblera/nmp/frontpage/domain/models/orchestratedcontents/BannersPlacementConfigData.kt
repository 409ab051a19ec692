package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.AdvertisingItemCollection

/**
 * Banner placements of the front page: the banner for inline slots of the feed, and the
 * intermingled banners.
 */
data class BannersPlacementConfigData(
    val advertisingData: AdvertisingData?,
    val intermingleCollection: AdvertisingItemCollection?,
)
