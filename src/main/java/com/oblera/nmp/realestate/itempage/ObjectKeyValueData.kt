/*
 * Holds a name with its list of title and value attributes, bound by Jackson.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectKeyValueData(
        @JsonProperty("name") val name: String,
        @JsonProperty("attributes") val attributes: List<ObjectKeyValueAttribute>
)
