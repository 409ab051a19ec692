/*
 * Gathers a trade type, an organisation flag and banner data from an ad, seller metadata and a
 * banner into one TjmItemPageData.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmItemPageData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData

import no.fenrivex.nam2data.Meta

object TjmItemPageDataMapper {
    /**
     * Every argument defaults to null, so callers can pass just the parts they have.
     */
    fun map(
        mobilityAd: MobilityAd? = null,
        tjmBannerData: TjmBannerData? = null,
        meta: Meta? = null
    ): TjmItemPageData {
        // Only camping ads supply a trade type id. Any other ad type, or a null ad, gives null,
        // and a null meta gives a null organisation flag.
        return TjmItemPageData(
            tradeTypeId = (mobilityAd as? CampingMobilityAd)?.tradeType?.id,
            isOwnerOrganization = meta?.isOrganisation,
            tjmBannerData = tjmBannerData,
        )
    }
}
