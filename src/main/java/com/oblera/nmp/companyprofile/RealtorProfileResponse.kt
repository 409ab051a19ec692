package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

data class RealtorProfileResponse(
    @JsonProperty("data") val data: List<RealtorProfileInfo>? = null,
)

/**
 * One agent's realtor profile page; the url holds the agent's phone number.
 */
data class RealtorProfileInfo(
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("profileUrl") val profileUrl: String? = null,
)
