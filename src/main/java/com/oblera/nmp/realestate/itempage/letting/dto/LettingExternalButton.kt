package com.oblera.nmp.realestate.itempage.letting.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A provider button: the link it opens, its label and optional colours ("#RRGGBB").
 */
data class LettingExternalButton(
    @JsonProperty("action") val action: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("bgColor") val bgColor: String?,
    @JsonProperty("textColor") val textColor: String?
)
