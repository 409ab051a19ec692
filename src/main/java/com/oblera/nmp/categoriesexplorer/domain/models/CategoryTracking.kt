package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Internal domain model for track data in category nodes.
 *
 * @property name Track name
 * @property trackingObject Track tracking object data
 * @property trackingTarget Track target data
 * @property trackingVertical Track vertical data
 */
data class CategoryTracking(
    val name: String?,
    val trackingObject: CategoryTrackingObject?,
    val trackingTarget: CategoryTrackingTarget?,
    val trackingVertical: CategoryTrackingVertical?
)
