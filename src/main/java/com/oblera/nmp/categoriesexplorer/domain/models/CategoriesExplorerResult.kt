/*
 * The closed set of outcomes: one success and three kinds of failure.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

sealed interface CategoriesExplorerResult
