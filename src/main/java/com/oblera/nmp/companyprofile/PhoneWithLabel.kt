package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A contact's phone number with what it is for, such as mobile or office.
 */
data class PhoneWithLabel(
    @JsonProperty("phone") val phone: String = "",
    @JsonProperty("label") val label: String? = null,
)
