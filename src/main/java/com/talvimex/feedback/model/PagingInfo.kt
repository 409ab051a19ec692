/*
 * Groups four integer paging values: page number, page count, total count and page size.
 */
package com.talvimex.feedback.model

data class PagingInfo(
    val page: Int,
    val pageCount: Int,
    val totalCount: Int,
    val pageSize: Int
)
