/*
 * The tracked object of the page view, where every field is nullable.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

data class CategoriesExplorerTrackingObject(
    val id: String?,
    val type: String?,
    val pageType: String?,
)
