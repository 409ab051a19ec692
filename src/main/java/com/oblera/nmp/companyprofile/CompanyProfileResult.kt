/*
 * Carries the company profile returned by the endpoints in CompanyProfileService: an ad id
 * defaulting to -1, a tag defaulting to empty, and four profile sections that stay null when
 * absent.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class CompanyProfileResult(
    @field:JsonProperty("adId") val adId: Long = -1,
    @field:JsonProperty("tag") val tag: String = "",
    @field:JsonProperty("basicProfile") val basicProfile: BasicProfile? = null,
    @field:JsonProperty("extendedProfile") val extendedProfile: ExtendedProfile? = null,
    @field:JsonProperty("brandProfile") val brandProfile: BrandProfile? = null,
    @field:JsonProperty("contentModule") val contentModule: ContentModule? = null,
)
