/*
 * Turns follow-page UI events into flows of results for the page state. process routes each event
 * to a handler. Dialog and snackbar events map straight to one result without calling the
 * repository. Repository calls run on the injected dispatcher, while results are emitted in the
 * collector's context. Follow, unfollow and remove-follower handlers put per-user loading results
 * around the call and report a failure as ShowError carrying the original event.
 */
package com.oblera.nmp.follow.page

import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.page.ui.BlockFollowerDialogDismissed
import com.oblera.nmp.follow.page.ui.Follow
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageResult
import com.oblera.nmp.follow.page.ui.Load
import com.oblera.nmp.follow.page.ui.LoadFollowers
import com.oblera.nmp.follow.page.ui.LoadFollowing
import com.oblera.nmp.follow.page.ui.RemoveFollower
import com.oblera.nmp.follow.page.ui.ShowBlockFollowerDialog
import com.oblera.nmp.follow.page.ui.SnackbarDismissed
import com.oblera.nmp.follow.page.ui.Unfollow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flattenConcat

class FollowPageEventProcessorImpl(
    private val followRepository: FollowRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FollowPageEventProcessor {

    override fun process(event: FollowPageEvent): Flow<FollowPageResult> {
        return when (event) {
            is Follow -> follow(event)
            Load -> loadContent()
            is Unfollow -> unfollow(event)
            is LoadFollowers -> loadFollowers(event.page)
            is LoadFollowing -> loadFollowedUsers(event.page)
            is ShowBlockFollowerDialog -> flowOf(
                FollowPageResult.ShowBlockFollowerDialog(
                    event.userId,
                    event.name
                )
            )
            is RemoveFollower -> removeFollower(event)
            // These singleton events are matched by equality rather than by type and need no
            // repository work.
            SnackbarDismissed -> flowOf(FollowPageResult.ErrorDismissed)
            BlockFollowerDialogDismissed -> flowOf(FollowPageResult.ClearBlockFollowerState)
        }
    }

    /**
     * flattenConcat collects the inner flows one after another, so followers load before
     * following, not in parallel. SetPageLoading(false) comes only after both page-0 flows finish.
     */
    fun loadContent(): Flow<FollowPageResult> {
        return flowOf(
            flowOf(FollowPageResult.SetPageLoading(true)),
            loadFollowers(0),
            loadFollowedUsers(0),
            flowOf(FollowPageResult.SetPageLoading(false)),
        ).flattenConcat()
    }

    // A failing first page marks the whole section as failed; later pages only show an error.
    fun loadFollowers(page: Int): Flow<FollowPageResult> = flow {
        // Only the repository call switches context; the emits stay outside withContext, because a
        // flow builder may not emit from a different context.
        val followers = withContext(dispatcher){
            followRepository.getMyFollowers(page)
        }
        followers.onLeft {
            if (page == 0) emit(FollowPageResult.SetFollowerError(true))
            else emit(FollowPageResult.ShowError(LoadFollowers(page)))
        }
        // A success emits the list, then clears the section error, so an earlier failed page 0
        // recovers after a successful retry.
        followers.onRight { (users, hasNoFollowers) ->
            emit(FollowPageResult.FollowersLoaded(users, hasNoFollowers))
            emit(FollowPageResult.SetFollowerError(false))
        }
    }

    fun loadFollowedUsers(page: Int): Flow<FollowPageResult> = flow {
        val followedUsers = withContext(dispatcher){
            followRepository.getFollowedUsers(page)
        }
        followedUsers.onLeft {
            // The page rule matches followers: a failure on page 0 flags the following section,
            // while a failure on page 2 emits ShowError(LoadFollowing(2)).
            if (page == 0) emit(FollowPageResult.SetFollowingError(true))
            else emit(FollowPageResult.ShowError(LoadFollowing(page)))
        }
        followedUsers.onRight { (users, hasNoFollowers) ->
            emit(FollowPageResult.FollowedUsersLoaded(users, hasNoFollowers))
            emit(FollowPageResult.SetFollowingError(false))
        }
    }

    /**
     * Always emits loading true, then exactly one of ShowError or UserFollowed, then loading
     * false, whether the call failed or not.
     */
    fun follow(event: Follow): Flow<FollowPageResult> = flow {
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, true))
        val response = withContext(dispatcher){
            followRepository.followUser(event.userId)
        }
        response.onLeft {
            emit(FollowPageResult.ShowError(event))
        }
        response.onRight {
            emit(FollowPageResult.UserFollowed(event.userId))
        }
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, false))
    }

    /**
     * Same order as follow, with UserUnfollowed on success and the Unfollow event kept in the
     * error.
     */
    fun unfollow(event: Unfollow): Flow<FollowPageResult> = flow {
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, true))
        val response = withContext(dispatcher){
            followRepository.unfollowUser(event.userId)
        }
        response.onLeft {
            emit(FollowPageResult.ShowError(event))
        }
        response.onRight {
            emit(FollowPageResult.UserUnfollowed(event.userId))
        }
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, false))
    }

    /**
     * ClearBlockFollowerState is emitted before the call, so the block dialog state is cleared
     * before the result is known. Loading false is emitted only on failure; on success,
     * RemoveFollower is the last result.
     */
    fun removeFollower(event: RemoveFollower): Flow<FollowPageResult> = flow {
        emit(FollowPageResult.SetFollowingUserLoading(event.userId, true))
        emit(FollowPageResult.ClearBlockFollowerState)
        val response = withContext(dispatcher){
            followRepository.removeFollower(event.userId)
        }
        response.onLeft {
            emit(FollowPageResult.ShowError(event))
            emit(FollowPageResult.SetFollowingUserLoading(event.userId, false))
        }
        response.onRight {
            emit(FollowPageResult.RemoveFollower(event.userId))
        }
    }
}
