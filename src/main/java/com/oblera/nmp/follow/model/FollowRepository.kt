package com.oblera.nmp.follow.model

import arrow.core.Either

/**
 * Follow relations of the logged-in user: who they follow, who follows them, and their follow
 * settings. Failures come back as a Left.
 */
interface FollowRepository {
    suspend fun getFollowedUsers(page: Int): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>>

    suspend fun getMyFollowers(page: Int): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>>

    suspend fun isUserFollowed(userId: String): Either<Throwable, Boolean>

    suspend fun followUser(userId: String): Either<Throwable, Unit>

    suspend fun unfollowUser(userId: String): Either<Throwable, Unit>

    suspend fun removeFollower(userId: String): Either<Throwable, Unit>

    suspend fun getOptOut(): Either<Throwable, Boolean>

    suspend fun setOptOut(optOut: Boolean): Either<Throwable, Unit>

    suspend fun getFollowNotificationSettings(): Either<Throwable, FollowNotificationSettings>

    suspend fun setFollowNotificationSettings(settings: FollowNotificationSettings): Either<Throwable, Unit>
}
