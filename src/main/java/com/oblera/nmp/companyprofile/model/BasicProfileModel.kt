/*
 * Carries an ad's basic agency profile, read by Jackson from JSON keys named like each property.
 */
package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so a missing key yields -1, an empty string or list, false, or
 * null.
 */
data class BasicProfileModel(
    @JsonProperty("adId")
    val adId: Long = -1L,
    @JsonProperty("logoUrl")
    val logoUrl: String? = null,
    @JsonProperty("agency")
    val agency: String = "",
    @JsonProperty("address")
    val address: String? = null,
    @JsonProperty("companyRegistrationNumber")
    val companyRegistrationNumber: String? = null,
    @JsonProperty("dsaAccepted")
    val dsaAccepted: Boolean = false,
    @JsonProperty("agents")
    val agents: List<ContactModel> = listOf(),
    @JsonProperty("homepageUrl")
    val homepageUrl: String? = null,
    @JsonProperty("moreAdsUrl")
    val moreAdsUrl: String? = null
)
