/*
 * Top-level response holding page-view tracking and the root nodes of the category tree, read from
 * "catex_tree".
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerDtoV3(
    @field:JsonProperty("tracking") val pageViewTracking: CategoriesExplorerTrackingDto?,
    @field:JsonProperty("catex_tree") val tree: List<CategoriesExplorerNodeDtoV3>?,
)
