/*
 * Holds a text with an optional footnote, read by Jackson from the text and footnote keys.
 */
package com.oblera.nmp.foundation.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class MetaSupportedInformation(
    @JsonProperty("text") val text: String,
    @JsonProperty("footnote") val footnote: String?
) : Serializable
