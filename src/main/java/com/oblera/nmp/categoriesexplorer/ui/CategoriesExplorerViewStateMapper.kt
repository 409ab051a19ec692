/*
 * Turns a domain result into the view state the screen renders, chosen by the result's runtime
 * type. A success splits on whether its tree has nodes. Failures collapse into two error states:
 * HTTP and generic failures share one, and I/O failures get their own. Tracking from a success is
 * passed through unchanged, even when the tree is empty.
 */
package com.oblera.nmp.categoriesexplorer.ui

import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerGenericFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerHttpFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerIoFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerResult
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerSuccess

internal class CategoriesExplorerViewStateMapper {

    /* Exhaustive when gives a check that all cases are covered and an error at compile time if any case is missing. */
    fun map(categoriesExplorerResult: CategoriesExplorerResult): CategoriesExplorerViewState {
        return when (categoriesExplorerResult) {
            is CategoriesExplorerSuccess -> {
                val categoriesExplorer = categoriesExplorerResult.categoriesExplorer

                // Example: a success with an empty tree yields the empty state with its tracking,
                // while a one-node tree yields the success state holding that same list.
                if (categoriesExplorer.tree.isEmpty()) {
                    CategoriesExplorerViewState.CategoriesExplorerEmptyState(
                        tracking = categoriesExplorer.tracking,
                    )
                } else {
                    CategoriesExplorerViewState.CategoriesExplorerSuccessState(
                        tree = categoriesExplorer.tree,
                        tracking = categoriesExplorer.tracking,
                    )
                }
            }

            is CategoriesExplorerGenericFailure -> CategoriesExplorerViewState.CategoriesExplorerErrorState
            is CategoriesExplorerHttpFailure -> CategoriesExplorerViewState.CategoriesExplorerErrorState
            is CategoriesExplorerIoFailure -> CategoriesExplorerViewState.CategoriesExplorerIoErrorState
        }
    }
}
