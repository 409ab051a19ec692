/*
 * Returns the repository result as it is, cached or freshly fetched, and passes its TAG as caller
 * for the repository's log line.
 */
package com.oblera.nmp.categoriesexplorer.domain.usecases

import com.oblera.nmp.categoriesexplorer.domain.datainterfaces.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerResult

class GetCategoriesExplorerUseCase(
    private val categoriesExplorerRepository: CategoriesExplorerRepository,
) {
    suspend fun execute(): CategoriesExplorerResult =
        categoriesExplorerRepository.getCategoriesExplorer(TAG)

    private companion object {
        const val TAG = "GetCategoriesExplorerUseCase"
    }
}
