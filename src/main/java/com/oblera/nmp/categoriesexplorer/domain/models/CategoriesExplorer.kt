package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * The converted category tree with its page view tracking.
 */
data class CategoriesExplorer(
    val tree: List<CategoryNode>,
    val tracking: CategoriesExplorerTracking?,
)
