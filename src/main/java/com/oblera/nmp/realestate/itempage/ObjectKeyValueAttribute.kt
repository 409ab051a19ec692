/*
 * Holds one titled value that Jackson binds from JSON.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectKeyValueAttribute(
        @JsonProperty("title") val title: String,
        @JsonProperty("value") val value: String
)
