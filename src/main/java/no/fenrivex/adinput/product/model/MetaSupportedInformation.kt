/*
 * A serializable text with an optional footnote, read from JSON fields of the same names.
 */
package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class MetaSupportedInformation(
    @JsonProperty("text") val text: String,
    @JsonProperty("footnote") val footnote: String?
) : Serializable
