/*
 * Image data deserialized by Jackson; url, width and height are all optional and default to null.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

data class Image(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("width") val width: Int? = null,
    @JsonProperty("height") val height: Int? = null,
)
