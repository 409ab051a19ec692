/*
 * Declares the results that processing a follow page event can produce. The loaded variants carry
 * one page of users with its paging; the per-user variants are keyed by userId.
 */
package com.oblera.nmp.follow.page.ui

import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

/**
 * What processing a [FollowPageEvent] gives; the reducer turns each into a new [FollowPageState].
 */
sealed interface FollowPageResult {
    data class SetPageLoading(val loading: Boolean) : FollowPageResult
    data class FollowedUsersLoaded(val users: List<FollowUserModel>, val paging: PagingModel) : FollowPageResult
    data class FollowersLoaded(val followers: List<FollowUserModel>, val paging: PagingModel) : FollowPageResult
    data class SetFollowerError(val error: Boolean) : FollowPageResult
    data class SetFollowingError(val error: Boolean) : FollowPageResult
    data class UserFollowed(val userId: String) : FollowPageResult
    data class UserUnfollowed(val userId: String) : FollowPageResult
    /**
     * Toggles the loading flag of one entry in the following list.
     */
    data class SetFollowedUserLoading(val userId: String, val loading: Boolean) : FollowPageResult
    /**
     * Toggles the loading flag of one entry in the followers list.
     */
    data class SetFollowingUserLoading(val userId: String, val loading: Boolean) : FollowPageResult
    /**
     * retryAction is the event to send again for this error; it is nullable.
     */
    data class ShowError(val retryAction: FollowPageEvent?) : FollowPageResult
    data object ErrorDismissed : FollowPageResult
    data class RemoveFollower(val userId: String) : FollowPageResult
    /**
     * Carries the follower's id and name for the block dialog.
     */
    data class ShowBlockFollowerDialog(val userId: String, val name: String) : FollowPageResult
    data object ClearBlockFollowerState : FollowPageResult
}
