/*
 * Holds one title and value pair, bound from JSON by Jackson.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectKeyValueAttribute(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("value")
    val value: String
)
