package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Internal domain model for track tracking object data in category nodes.
 *
 * @property id Tracking object id
 * @property name Tracking object name
 * @property elementType Tracking object element type
 */
data class CategoryTrackingObject(
    val id: String?,
    val name: String?,
    val elementType: String?
)
