/*
 * The successful outcome, wrapping the converted categories explorer tree.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerSuccess(val categoriesExplorer: CategoriesExplorer) : CategoriesExplorerResult
