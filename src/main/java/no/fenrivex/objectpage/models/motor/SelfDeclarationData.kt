/*
 * An introduction text followed by the self-declaration question items, from JSON.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

data class SelfDeclarationData(
    @JsonProperty("introduction") val introduction: String,
    @JsonProperty("items") val items: List<SelfDeclarationItem>,
)
