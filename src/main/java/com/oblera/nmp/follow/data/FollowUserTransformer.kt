/*
 * Maps network follow-user responses into domain models: transformUser converts one user entry,
 * and transformPaging builds a PagingModel from a whole response, using defaults where paging data
 * is absent.
 */
package com.oblera.nmp.follow.data

import com.oblera.nmp.follow.data.network.response.FollowUserData
import com.oblera.nmp.follow.data.network.response.FollowUsersResponse
import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

internal class FollowUserTransformer {
    fun transformUser(responseFollower: FollowUserData): FollowUserModel? {
        // An entry missing either the user id or the display name yields null instead of a model.
        if (responseFollower.displayName != null && responseFollower.userId != null) {
            return FollowUserModel(
                responseFollower.userId,
                responseFollower.displayName,
                // Placeholder avatars are dropped
                responseFollower.avatar?.takeIf { avatar ->
                    !avatar.endsWith("default") && !avatar.endsWith("default.png")
                },
            )
        }
        return null
    }

    /**
     * With no paging block, a response holding 12 users becomes page 0 of 1 with totalCount 12.
     */
    fun transformPaging(response: FollowUsersResponse): PagingModel {
        return PagingModel(
            current = response.paging?.current ?: 0,
            pageCount = response.paging?.pageCount ?: 1,
            totalCount = response.paging?.totalCount ?: response.users.size,
        )
    }
}
