package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Internal domain model for tracking vertical data in category nodes.
 *
 * @property name Vertical name
 * @property type Vertical type
 */
data class CategoryTrackingVertical(
    val name: String?,
    val type: String?
)
