/*
 * The tracking target of a category node as Jackson reads it, with all four fields nullable and
 * named as their JSON keys.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryTrackingTargetDto(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("name") val name: String?,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("provider") val provider: String?,
)
