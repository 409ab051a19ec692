package com.oblera.nmp.follow.page.ui

/**
 * The whole follow page: the two lists, the page spinner, the error snackbar and the block sheet.
 */
data class FollowPageState(
    val loading: Boolean = false,
    val followingState: FollowingState = FollowingState(),
    val followerState: FollowersState = FollowersState(),
    val error: ErrorState? = null,
    val blockFollower: BlockFollowerState? = null,
)

/**
 * Users the current user follows, as far as loaded; error is set when the first page failed.
 */
data class FollowingState(
    val following: List<FollowedUserState> = emptyList(),
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val totalCount: Int = 0,
    val error: Boolean = false,
)

/**
 * Users following the current user, as far as loaded; error is set when the first page failed.
 */
data class FollowersState(
    val followers: List<FollowerUserState> = emptyList(),
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val totalCount: Int = 0,
    val error: Boolean = false,
)

data class FollowedUserState(
    val userId: String,
    val name: String,
    val imageUrl: String?,
    val followed: Boolean,
    val followLoading: Boolean,
)

data class FollowerUserState(
    val userId: String,
    val name: String,
    val imageUrl: String?,
    val loading: Boolean,
)
