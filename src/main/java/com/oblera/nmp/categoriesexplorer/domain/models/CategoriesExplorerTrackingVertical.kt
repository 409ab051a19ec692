/*
 * The vertical of the page view tracking, with name and type nullable.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerTrackingVertical(
    val name: String?,
    val type: String?,
)
