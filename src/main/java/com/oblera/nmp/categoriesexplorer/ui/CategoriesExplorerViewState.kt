/*
 * Lists every state the explorer screen can show. Loading and the two error kinds carry no data.
 * The empty and success states carry optional tracking, and success also carries the tree.
 */
package com.oblera.nmp.categoriesexplorer.ui

import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryNode

internal sealed interface CategoriesExplorerViewState {

    data object CategoriesExplorerLoadingState : CategoriesExplorerViewState

    data object CategoriesExplorerErrorState : CategoriesExplorerViewState

    data object CategoriesExplorerIoErrorState : CategoriesExplorerViewState

    data class CategoriesExplorerEmptyState(
        val tracking: CategoriesExplorerTracking?,
    ) : CategoriesExplorerViewState

    /**
     * The mapper only produces this state when the tree has at least one node.
     */
    data class CategoriesExplorerSuccessState(
        val tree: List<CategoryNode>,
        val tracking: CategoriesExplorerTracking?,
    ) : CategoriesExplorerViewState
}
