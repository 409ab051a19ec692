package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Represents a single node in the category tree structure.
 *
 * Nodes form a tree (a node can have children) and may carry a destination,
 * tracking information and custom attributes.
 *
 * @property id Identifier of the category node
 * @property label Display name of the category
 * @property nodeType Type of the node
 * @property attributes Optional list of custom attributes
 * @property destination Optional destination of the node
 * @property tracking Optional tracking information for analytics
 * @property children Optional list of child category nodes
 * @property uniqueDisplayKey Key that uniquely identifies the node for display
 */
data class CategoryNode(
    val id: String?,
    val label: String?,
    val nodeType: CategoryNodeType,
    val attributes: List<CategoryNodeAttribute>?,
    val destination: CategoryDestination?,
    val tracking: CategoryTracking?,
    val children: List<CategoryNode>?,
    val uniqueDisplayKey: DisplayKey
)
