package com.oblera.nmp.categoriesexplorer.integration

import com.oblera.nmp.categoriesexplorer.domain.usecases.CacheCategoriesExplorerUseCase

/**
 * Entry point of the categories explorer for the rest of the app: warms its cache at start.
 */
class CategoriesExplorerFacade(
    private val cacheCategoriesExplorerUseCase: CacheCategoriesExplorerUseCase,
) {
    suspend fun initialiseCategoriesExplorer() {
        cacheCategoriesExplorerUseCase.execute()
    }
}
