/*
 * Pairs a nullable id with a string-to-string property map that defaults to empty but may still be
 * null.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SmartSearchAttribute(
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("properties")
    val properties: Map<String, String>? = emptyMap()
)
