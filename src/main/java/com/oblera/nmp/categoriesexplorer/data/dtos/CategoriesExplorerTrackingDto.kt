/*
 * Page-view tracking for the explorer, made of an optional tracking object and an optional
 * vertical.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerTrackingDto(
    @field:JsonProperty("object") val trackingObject: CategoriesExplorerTrackingObjectDto?,
    @field:JsonProperty("vertical") val trackingVertical: CategoriesExplorerTrackingVerticalDto?,
)
