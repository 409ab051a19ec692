/*
 * Supplies the categories explorer result; caller names the requester and defaults to an empty
 * string.
 */
package com.oblera.nmp.categoriesexplorer.domain.datainterfaces

import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerResult

interface CategoriesExplorerRepository {
    suspend fun getCategoriesExplorer(caller: String = ""): CategoriesExplorerResult
}
