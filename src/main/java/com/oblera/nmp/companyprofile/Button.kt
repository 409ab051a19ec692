package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The colours of a company's button as the profile service sends them.
 */
data class Button(
    @JsonProperty("textColor") val textColor: String = "",
    @JsonProperty("textHoverColor") val textHoverColor: String = "",
    @JsonProperty("backgroundColor") val backgroundColor: String = "",
    @JsonProperty("backgroundHoverColor") val backgroundHoverColor: String = "",
    @JsonProperty("backgroundActiveColor") val backgroundActiveColor: String = "",
    @JsonProperty("borderColor") val borderColor: String = "",
)
