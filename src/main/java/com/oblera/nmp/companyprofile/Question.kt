package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A question the company offers to answer about a sold ad: name is its key, value its text.
 */
data class Question(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("value") val value: String = "",
)
