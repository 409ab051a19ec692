/*
 * Holds the fields of a brand profile box as one immutable value, with each field annotated so
 * that Jackson reads and writes it under the same JSON key as its Kotlin property.
 */
package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so an empty instance holds adId -1, blank strings, a default
 * ButtonModel, dsaAccepted false and no links; only address and companyRegistrationNumber default
 * to null.
 */
data class BrandProfileBoxModel(
    @field:JsonProperty("adId")
    val adId: Long = -1,
    @field:JsonProperty("logoUrl")
    val logoUrl: String = "",
    @field:JsonProperty("logoBackgroundColor")
    val logoBackgroundColor: String = "",
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("button")
    val button: ButtonModel = ButtonModel(),
    @field:JsonProperty("agency")
    val agency : String = "",
    @field:JsonProperty("address")
    val address : String? = null,
    @field:JsonProperty("companyRegistrationNumber")
    val companyRegistrationNumber: String? = null,
    @field:JsonProperty("dsaAccepted")
    val dsaAccepted : Boolean = false,
    @field:JsonProperty("textColor")
    val textColor : String = "",
    @field:JsonProperty("slogan")
    val slogan : String = "",
    @field:JsonProperty("homepageUrl")
    val homepageUrl : String = "",
    @field:JsonProperty("moreAdsUrl")
    val moreAdsUrl : String = "",
    @field:JsonProperty("links")
    val links: List<LinkModel> = emptyList()
)
