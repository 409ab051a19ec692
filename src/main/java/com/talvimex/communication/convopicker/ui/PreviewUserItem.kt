package com.talvimex.communication.convopicker.ui

import com.talvimex.communication.convopicker.domain.UserItem

/**
 * A buyer for previews. Only id, name and image show in the list row.
 */
internal fun previewUserItem(
    id: Long,
    name: String,
    isActive: Boolean,
    image: String? = null,
    lastMessage: String,
    readMessageByThisUser: Boolean,
): UserItem = UserItem(id = id, conversationId = "conversation-$id", name = name, avatarUrl = image)
