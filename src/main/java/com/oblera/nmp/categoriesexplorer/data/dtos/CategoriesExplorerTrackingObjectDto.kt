/*
 * Tracking object of the explorer page, holding an id, a type and a page type read from
 * "page_type".
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerTrackingObjectDto(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("page_type") val pageType: String?,
)
