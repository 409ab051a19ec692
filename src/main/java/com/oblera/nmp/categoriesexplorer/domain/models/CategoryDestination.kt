package com.oblera.nmp.categoriesexplorer.domain.models

/**
 * Where a category node leads. priority orders the actions to try; each action reads its own
 * field (SEARCH: searchTarget, WEB: webUrl, NATIVE: deepLink).
 */
data class CategoryDestination(
    val searchTarget: CategorySearchTarget?,
    val webUrl: String?,
    val deepLink: String?,
    val priority: List<CategoryDestinationAction>?,
)
