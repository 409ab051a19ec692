package com.oblera.nmp.mobility.itempage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * HTML text of a cell; name tells which kind ("html-text").
 */
data class HtmlTextData(
    @JsonProperty("content") val content: String,
    @JsonProperty("name") val name: String,
)
