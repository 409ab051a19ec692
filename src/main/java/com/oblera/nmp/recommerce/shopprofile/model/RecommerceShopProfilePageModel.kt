/*
 * Gathers the data a shop profile page displays: images, name, type, description, links, opening
 * hours, contact details, map target and selling points.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import no.fenrivex.android.navigation.GlobalScreens

/**
 * Nullable fields may be absent; shopName, description, shopProfileType and uniqueSellingPoints
 * are always present, though the list may be empty.
 */
public data class RecommerceShopProfilePageModel(
    val organisationId: Long,
    val coverImageUrl: String?,
    val profileImageUrl: String?,
    val shopName: String,
    val shopProfileType: ShopProfileType,
    val description: String,
    val shopUrl: String?,
    val profilePageDeeplinkUrl: String?,
    val openingHours: RecommerceShopOpeningHoursModel?,
    val phoneNumber: String?,
    val address: String?,
    val openMapDto: GlobalScreens.PoiMap?,
    val companyRegistrationNumberUrl: String?,
    val uniqueSellingPoints: List<RecommerceShopUspModel>,
)
