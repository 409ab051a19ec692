package com.talvimex.profile.model

/**
 * Pagination metadata for API responses.
 */
data class PagingInfo(
    val page: Int,
    val pageCount: Int,
    val totalCount: Int,
    val pageSize: Int,
)
