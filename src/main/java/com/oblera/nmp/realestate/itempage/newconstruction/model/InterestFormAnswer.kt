package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What a buyer sends to register interest in a new construction project.
 */
data class InterestFormAnswer(
    @JsonProperty("finnkode") val finnkode: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("interestedEmail") val interestedEmail: String?,
    @JsonProperty("interestedPhoneNumber") val interestedPhoneNumber: String?,
)
