/*
 * An HTTP failure, where errorCode is the status code as a string.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerHttpFailure(val errorCode: String) : CategoriesExplorerResult
