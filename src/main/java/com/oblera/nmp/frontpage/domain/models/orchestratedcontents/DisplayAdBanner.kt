package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * A feed item that shows a display ad.
 */
sealed class DisplayAdBanner(
    override val uniqueDisplayKey: DisplayKey,
) : OrchestratedContent(uniqueDisplayKey, null) {
    abstract val advertisingData: AdvertisingData
}
