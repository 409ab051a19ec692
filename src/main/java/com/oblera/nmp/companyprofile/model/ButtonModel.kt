package com.oblera.nmp.companyprofile.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A company-coloured button; colours are colour strings, empty for the default. link is what the
 * button opens, when it opens anything.
 */
data class ButtonModel(
    @field:JsonProperty("textColor")
    val textColor: String = "",
    @field:JsonProperty("textHoverColor")
    val textHoverColor: String = "",
    @field:JsonProperty("backgroundColor")
    val backgroundColor: String = "",
    @field:JsonProperty("backgroundHoverColor")
    val backgroundHoverColor: String = "",
    @field:JsonProperty("backgroundActiveColor")
    val backgroundActiveColor: String = "",
    @field:JsonProperty("borderColor")
    val borderColor: String = "",
    @field:JsonProperty("link")
    val link: LinkModel? = null,
)
