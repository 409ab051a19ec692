/*
 * Response metadata; the converter turns a null numResults into zero hits.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import com.fasterxml.jackson.annotation.JsonProperty

data class MetaData(
    @JsonProperty("numResults") val numResults: Int? = null,
)
