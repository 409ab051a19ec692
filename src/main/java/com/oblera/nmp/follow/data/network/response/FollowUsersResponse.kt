package com.oblera.nmp.follow.data.network.response

/**
 * One page of followed users or followers; paging is absent when the list fits in one page.
 */
data class FollowUsersResponse(
    val users: List<FollowUserData> = emptyList(),
    val paging: FollowPaging? = null,
)

data class FollowPaging(
    val current: Int? = null,
    val pageCount: Int? = null,
    val totalCount: Int? = null,
)
