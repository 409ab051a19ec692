package com.oblera.nmp.follow.data.network.response

/**
 * A user in a follow list as the server sends it; any field may be missing.
 */
data class FollowUserData(
    val userId: String? = null,
    val displayName: String? = null,
    val avatar: String? = null,
)
