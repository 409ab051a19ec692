/*
 * Response label: id is required, while text_style and type are nullable and default to null.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

data class Label(
    @JsonProperty("id") val id: String,
    @JsonProperty("text_style") val textStyle: String? = null,
    @JsonProperty("type") val type: String? = null,
)
