/*
 * Implements FollowRepository by passing each call to FollowService and reshaping its Either
 * results. Only map is applied, so failures stay on the left side unchanged. On success, user
 * lists and paging go through FollowUserTransformer, and null booleans default to false.
 * Notification channels are translated between name strings and FollowNotificationSettings flags.
 */
package com.oblera.nmp.follow.data

import arrow.core.Either
import com.oblera.nmp.follow.data.network.FollowService
import com.oblera.nmp.follow.model.FollowNotificationSettings
import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

internal class FollowRepositoryImpl(
    private val followService: FollowService,
    private val followUserTransformer: FollowUserTransformer
) : FollowRepository {

    /**
     * Users that the transformer returns null for are dropped, so a page can hold fewer models
     * than the response. Paging is still derived from the whole response.
     */
    override suspend fun getFollowedUsers(page: Int): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>> =
        followService.getFollowedUsers(page).map { response ->
            response.users.mapNotNull { user -> followUserTransformer.transformUser(user) } to
                    followUserTransformer.transformPaging(response)
        }

    override suspend fun getMyFollowers(page: Int): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>> =
        followService.getMyFollowers(page).map { response ->
            response.users.mapNotNull { user -> followUserTransformer.transformUser(user) } to
                    followUserTransformer.transformPaging(response)
        }

    /**
     * A null success body counts as not followed.
     */
    override suspend fun isUserFollowed(userId: String): Either<Throwable, Boolean> =
        followService.isUserFollowed(userId).map { response -> response ?: false }

    override suspend fun followUser(userId: String): Either<Throwable, Unit> =
        followService.followUser(userId)

    override suspend fun unfollowUser(userId: String): Either<Throwable, Unit> =
        followService.unfollowUser(userId)

    override suspend fun removeFollower(userId: String): Either<Throwable, Unit> =
        followService.removeFollower(userId)

    override suspend fun getOptOut(): Either<Throwable, Boolean> =
        followService.getOptOut().map { response -> response ?: false }

    override suspend fun setOptOut(optOut: Boolean): Either<Throwable, Unit> =
        followService.setOptOut(optOut)

    /**
     * Each flag is true only if its channel string appears in the response. For example, ["PUSH",
     * "EMAIL"] gives push and mail true and notificationCenter false.
     */
    override suspend fun getFollowNotificationSettings(): Either<Throwable, FollowNotificationSettings> =
        followService.getFollowNotifications().map { response ->
            FollowNotificationSettings(
                push = response.contains("PUSH"),
                notificationCenter = response.contains("NOTIFICATION_CENTER"),
                mail = response.contains("EMAIL")
            )
        }

    override suspend fun setFollowNotificationSettings(settings: FollowNotificationSettings): Either<Throwable, Unit> {
        // Reverses the read mapping, so a list with all flags off is sent as an empty list.
        val response = buildList {
            if (settings.push) add("PUSH")
            if (settings.mail) add("EMAIL")
            if (settings.notificationCenter) add("NOTIFICATION_CENTER")
        }

        return followService.setFollowNotifications(response)
    }
}
