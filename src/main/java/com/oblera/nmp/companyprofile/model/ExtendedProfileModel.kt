package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The extended company profile of an ad: branding, contacts, links and the call-to-action button.
 */
data class ExtendedProfileModel(
    @field:JsonProperty("adId")
    val adId: Long = -1,
    @field:JsonProperty("logoUrl")
    val logoUrl: String? = null,
    @field:JsonProperty("logoBackgroundColor")
    val logoBackgroundColor: String = "",
    @field:JsonProperty("textColor")
    val textColor: String = "",
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("agency")
    val agency: String? = null,
    @field:JsonProperty("address")
    val address: String? = null,
    @field:JsonProperty("companyRegistrationNumber")
    val companyRegistrationNumber: String? = null,
    @field:JsonProperty("dsaAccepted")
    val dsaAccepted: Boolean = false,
    @field:JsonProperty("slogan")
    val slogan: String? = null,
    @field:JsonProperty("agents")
    val agents: List<ContactModel> = emptyList(),
    @field:JsonProperty("homepageUrl")
    val homepageUrl: String? = null,
    @field:JsonProperty("moreAdsUrl")
    val moreAdsUrl: String? = null,
    @field:JsonProperty("links")
    val links: List<LinkModel> = emptyList(),
    @field:JsonProperty("button")
    val button: ButtonModel = ButtonModel(),
)
