package com.oblera.nmp.follow.model

/**
 * A followed user or a follower; imageUrl is null when the user has no own avatar.
 */
data class FollowUserModel(
    val userId: String,
    val name: String,
    val imageUrl: String?,
)
