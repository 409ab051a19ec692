package com.oblera.nmp.realestate_client.model.breadcrumbs

import kotlinx.serialization.Serializable

/**
 * The search path to an ad: each breadcrumb is a page with the search parameters that lead to it.
 */
@Serializable
data class BreadcrumbsDto(
    val adId: Long? = null,
    val searchKey: String = "",
    val breadcrumbs: List<BreadcrumbDto> = emptyList(),
)

@Serializable
data class BreadcrumbDto(
    val label: String = "",
    val page: String = "",
    val parameters: List<BreadcrumbParameterDto> = emptyList(),
)

@Serializable
data class BreadcrumbParameterDto(
    val key: String,
    val value: String,
)
