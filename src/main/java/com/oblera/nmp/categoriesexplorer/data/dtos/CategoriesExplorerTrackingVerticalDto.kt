/*
 * The vertical of the page view tracking as Jackson reads it, and both fields may be absent.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerTrackingVerticalDto(
    @field:JsonProperty("name") val name: String?,
    @field:JsonProperty("type") val type: String?,
)
