package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Page view tracking of the categories explorer; either part may be null.
 */
data class CategoriesExplorerTracking(
    val trackingObject: CategoriesExplorerTrackingObject?,
    val trackingVertical: CategoriesExplorerTrackingVertical?,
)
