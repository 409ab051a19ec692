/*
 * An I/O failure that keeps the original exception for crash reporting.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerIoFailure(val exception: Exception) : CategoriesExplorerResult
