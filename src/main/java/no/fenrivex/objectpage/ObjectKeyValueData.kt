/*
 * Names a list of title-value attributes, bound from JSON fields by Jackson.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectKeyValueData(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("attributes")
    val attributes: List<ObjectKeyValueAttribute>
)
