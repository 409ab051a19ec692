package com.oblera.nmp.mobility.landingpage.domain.models

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The TJM banner of a landing page: its layout type, content and view tracking.
 */
data class TjmLandingPageBannerData(
    val type: Type,
    val content: BannerContentData,
    val tracking: TjmTrackingData?,
) {
    enum class Type { CardWithTopImage, GuideEntry, Unknown }
}
