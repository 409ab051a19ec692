/*
 * The tracking of one category node as Jackson reads it. The JSON keys object, target and vertical
 * go into differently named properties, each nullable.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryTrackingDto(
    @field:JsonProperty("name") val name: String?,
    @field:JsonProperty("object") val trackingObject: CategoryTrackingObjectDto?,
    @field:JsonProperty("target") val trackingTarget: CategoryTrackingTargetDto?,
    @field:JsonProperty("vertical") val trackingVertical: CategoryTrackingVerticalDto?,
)
