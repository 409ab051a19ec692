/*
 * One category tree node read from JSON, with its id, label, node type, attributes, destination
 * (from "destinations") and tracking. Children come from "subtree" as the same type, so the tree
 * can nest to any depth, and every field is nullable.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerNodeDtoV3 @JsonCreator constructor(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("label") val label: String?,
    @field:JsonProperty("node_type")
    @param:JsonFormat(with = [JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES])
    val nodeType: NodeTypeDto?,
    @field:JsonProperty("attributes") val attributes: List<String>?,
    @field:JsonProperty("destinations") val destination: CategoryDestinationDtoV3?,
    @field:JsonProperty("tracking") val categoryTracking: CategoryTrackingDto?,
    @field:JsonProperty("subtree") val tree: List<CategoriesExplorerNodeDtoV3>?,
)
