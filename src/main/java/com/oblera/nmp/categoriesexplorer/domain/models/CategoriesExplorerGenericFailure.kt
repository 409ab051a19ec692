/*
 * A failure other than I/O or HTTP, carrying a message text.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerGenericFailure(val error: String) : CategoriesExplorerResult
