package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Internal domain model for tracking target data in category nodes.
 *
 * @property id Tracking target ID
 * @property name Tracking target name
 * @property type Tracking target type
 * @property provider Tracking target provider
 */
data class CategoryTrackingTarget(
    val id: String?,
    val name: String?,
    val type: String?,
    val provider: String?
)
