package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Represents a search target of a category node.
 *
 * Contains the search key and optional search parameters.
 *
 * @property searchKey The search key identifier
 * @property searchParams Optional map of search parameter names to their values
 */
data class CategorySearchTarget(
    val searchKey: String,
    val searchParams: Map<String, List<String>>?
)
