/*
 * The tracked object of a category node, where every field is nullable and named as its JSON key.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryTrackingObjectDto(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("name") val name: String?,
    @field:JsonProperty("elementType") val elementType: String?,
)
