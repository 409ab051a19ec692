package com.oblera.nmp.follow.page.ui

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A stateless reducer: each call builds a new FollowPageState from the current one and a single
 * FollowPageResult, so results are applied one at a time in the order they arrive.
 */
@StabilityInferred(parameters = 1)
class FollowPageReducerImpl : FollowPageReducer {
    /**
     * The when is exhaustive over the result types, and each branch touches only the part of the
     * state the result names; every other field is carried over through copy.
     */
    override fun reduce(
        current: FollowPageState,
        result: FollowPageResult,
    ): FollowPageState = when (result) {
        is FollowPageResult.FollowedUsersLoaded -> applyFollowedUsersLoaded(result, current)
        is FollowPageResult.UserFollowed -> toggleUserFollowed(
            current,
            result.userId,
            true,
        )
        is FollowPageResult.UserUnfollowed -> toggleUserFollowed(
            current,
            result.userId,
            false,
        )
        is FollowPageResult.SetFollowedUserLoading -> toggleUserLoading(
            current,
            result.userId,
            result.loading,
        )
        is FollowPageResult.SetFollowingUserLoading -> toggleFollowingUserLoading(
            current,
            result.userId,
            result.loading,
        )
        is FollowPageResult.SetPageLoading -> current.copy(loading = result.loading)
        is FollowPageResult.FollowersLoaded -> applyFollowersLoaded(result, current)
        is FollowPageResult.SetFollowerError -> current.copy(
            followerState = current.followerState.copy(error = result.error),
        )

        is FollowPageResult.SetFollowingError -> current.copy(
            followingState = current.followingState.copy(error = result.error),
        )

        // Clearing the page-level error is separate from the follower and following errors, which
        // are set only through their own result types and are not reset here.
        FollowPageResult.ErrorDismissed -> current.copy(error = null)
        is FollowPageResult.ShowError -> current.copy(
            error = ErrorState(retryAction = result.retryAction),
        )

        is FollowPageResult.RemoveFollower -> current.copy(
            followerState = current.followerState.copy(
                followers = current.followerState.followers.filterNot { it.userId == result.userId },
                totalCount = current.followerState.totalCount - 1,
            ),
        )

        // Setting blockFollower to null hides the block dialog; ShowBlockFollowerDialog below
        // fills it with the target's id and name.
        FollowPageResult.ClearBlockFollowerState -> current.copy(blockFollower = null)
        is FollowPageResult.ShowBlockFollowerDialog -> current.copy(
            blockFollower = BlockFollowerState(result.userId, result.name),
        )
    }

    /**
     * Appends a loaded page of followed users to the existing list and records the paging numbers
     * from the result.
     */
    fun applyFollowedUsersLoaded(
        result: FollowPageResult.FollowedUsersLoaded,
        current: FollowPageState,
    ): FollowPageState {
        val page = result.paging.current
        val totalPages = result.paging.pageCount
        val total = result.paging.totalCount
        // A new FollowingState replaces the old one, so any field not passed here, such as error,
        // takes its constructor default rather than being kept.
        return current.copy(
            followingState = FollowingState(
                following = (current.followingState.following union result.users.map { user ->
                    FollowedUserState(
                        userId = user.userId,
                        name = user.name,
                        imageUrl = user.imageUrl,
                        followed = true,
                        followLoading = false,
                    )
                }).toList(),
                currentPage = page,
                totalPages = totalPages,
                totalCount = total,
            ),
        )
    }

    /**
     * Builds each loaded follower with loading false, merges them into the existing list and
     * stores the result's paging numbers.
     */
    fun applyFollowersLoaded(
        result: FollowPageResult.FollowersLoaded,
        current: FollowPageState,
    ): FollowPageState {
        val page = result.paging.current
        val totalPages = result.paging.pageCount
        val total = result.paging.totalCount
        // union keeps the existing followers first, appends the new ones in order, and drops only
        // entries equal to one already present. For example, [A, B] plus [B, C] gives [A, B, C].
        return current.copy(
            followerState = FollowersState(
                followers = (current.followerState.followers union result.followers.map { user ->
                    FollowerUserState(
                        userId = user.userId,
                        name = user.name,
                        imageUrl = user.imageUrl,
                        loading = false,
                    )
                }).toList(),
                currentPage = page,
                totalPages = totalPages,
                totalCount = total,
            ),
        )
    }

    // Only updates the state when the user is still in the following list
    fun toggleUserFollowed(
        current: FollowPageState,
        userId: String,
        followed: Boolean,
    ): FollowPageState = current.followingState.following.find { it.userId == userId }
        ?.let {
            // The count moves one step per call. With totalCount 10, a UserFollowed result gives
            // 11 and a UserUnfollowed result gives 9, and the matching entry keeps its place in
            // the list.
            current.copy(
                followingState = current.followingState.copy(
                    totalCount = if (followed) current.followingState.totalCount + 1 else current.followingState.totalCount - 1,
                    following = current.followingState.following.map { user ->
                        if (user.userId == userId) user.copy(followed = followed) else user
                    },
                ),
            )
        } ?: current

    /**
     * Sets the loading flag on followerState entries, not on the following list, for every entry
     * whose userId matches.
     */
    fun toggleFollowingUserLoading(
        current: FollowPageState,
        userId: String,
        loading: Boolean,
    ): FollowPageState = current.copy(
        followerState = current.followerState.copy(
            followers = current.followerState.followers.map {
                // If no entry matches, the list keeps the same contents and a new state is still
                // returned.
                if (it.userId == userId) it.copy(loading = loading) else it
            },
        ),
    )

    /**
     * Sets followLoading on each following entry whose id matches; the follow and unfollow results
     * do not reset this flag.
     */
    fun toggleUserLoading(
        current: FollowPageState,
        userId: String,
        loading: Boolean,
    ): FollowPageState = current.copy(
        followingState = current.followingState.copy(
            following = current.followingState.following.map {
                // Entries with other ids pass through unchanged, so only the matching row shows a
                // loading state.
                if (it.userId == userId) it.copy(followLoading = loading) else it
            },
        ),
    )
}
