/*
 * Holds a shop profile that Jackson maps to and from JSON, with nested address, contact,
 * selling-point and opening-hours types.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only profileType, organisationId, name and description lack defaults, so constructing one in
 * Kotlin needs those four, while every other field defaults to null. The openingHours property is
 * bound to the JSON key openingHoursDto, so renaming either side alone breaks that mapping.
 */
data class RecommerceShopProfileResponse(
    @field:JsonProperty("profileType") val profileType: ShopProfileType,
    @field:JsonProperty("organisationId") val organisationId: Long,
    @field:JsonProperty("companyRegistrationNumberUrl") val companyRegistrationNumberUrl: String? = null,
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("address") val address: ShopAddress? = null,
    @field:JsonProperty("addressText") val addressText: String? = null,
    @field:JsonProperty("contact") val contact: ShopContact? = null,
    @field:JsonProperty("websiteUrl") val websiteUrl: String? = null,
    @field:JsonProperty("externalItemUrl") val externalItemUrl: String? = null,
    @field:JsonProperty("profilePageUrl") val profilePageUrl: String? = null,
    @field:JsonProperty("profileImageUrl") val profileImageUrl: String? = null,
    @field:JsonProperty("coverImageUrl") val coverImageUrl: String? = null,
    @field:JsonProperty("description") val description: String,
    @field:JsonProperty("usPs") val usPs: List<UniqueSellingPoint>? = null,
    @field:JsonProperty("openingHoursDto") val openingHours: OpeningHoursWeekDto? = null,
)
