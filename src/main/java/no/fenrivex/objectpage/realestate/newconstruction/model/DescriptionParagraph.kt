/*
 * Jackson model of one description paragraph, with a nullable title and a nullable text.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DescriptionParagraph(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?
)
