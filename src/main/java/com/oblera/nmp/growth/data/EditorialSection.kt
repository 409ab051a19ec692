/*
 * Holds a titled list of articles read from JSON by Jackson.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class EditorialSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("articles") val articles: List<Article>,
)
