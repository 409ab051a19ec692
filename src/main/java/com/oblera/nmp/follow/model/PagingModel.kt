package com.oblera.nmp.follow.model

/**
 * Paging of a follow list: current page (from 0), number of pages and number of users in all pages.
 */
data class PagingModel(
    val current: Int,
    val pageCount: Int,
    val totalCount: Int,
)
