package com.oblera.nmp.mobility.itempage.motor.tjm

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData

/**
 * What the item page needs for the transaction journey: the banner, whether the seller is an
 * organisation, and the trade type (camping ads only).
 */
data class TjmItemPageData(
    val tradeTypeId: Int? = null,
    val isOwnerOrganization: Boolean? = null,
    val tjmBannerData: TjmBannerData? = null,
)
