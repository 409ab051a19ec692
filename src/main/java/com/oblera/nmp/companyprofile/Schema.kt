package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A sold-ad lead sent to the company: who asks, how to answer them and what they ask about.
 */
data class Schema(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("phoneNumber") val phoneNumber: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("emailIsSelected") val emailIsSelected: Boolean,
    @JsonProperty("selectedQuestions") val selectedQuestions: List<String>,
)
