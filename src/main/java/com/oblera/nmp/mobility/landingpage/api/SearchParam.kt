package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One search parameter of a category or collection.
 */
data class SearchParam(
    @JsonProperty("key") val key: String? = null,
    @JsonProperty("value") val value: String? = null,
)
