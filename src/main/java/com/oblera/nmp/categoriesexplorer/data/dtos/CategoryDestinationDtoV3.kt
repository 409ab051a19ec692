/*
 * Holds a category node's destination as the backend's JSON gives it, each field read by Jackson
 * under its annotated key.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable; priority holds key names such as "search" or "url".
 */
data class CategoryDestinationDtoV3(
    @field:JsonProperty("search") val searchTarget: CategorySearchTargetDto?,
    @field:JsonProperty("url") val url: String?,
    @field:JsonProperty("path") val path: String?,
    @field:JsonProperty("native_nav") val navPath: String?,
    @field:JsonProperty("priority") val priority: List<String>?,
)
