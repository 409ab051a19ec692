package com.talvimex.communication.convopicker.domain

/**
 * A buyer the seller has a conversation with about the ad.
 */
data class UserItem(
    val id: Long,
    val conversationId: String,
    val name: String?,
    val avatarUrl: String?,
)
