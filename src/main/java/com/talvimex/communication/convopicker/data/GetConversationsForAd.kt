/*
 * Suspending lookup of the UserItems for an ad id under a Mode; as a fun interface, it can be
 * given as a lambda.
 */
package com.talvimex.communication.convopicker.data

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem

fun interface GetConversationsForAd {
    suspend fun getConversations(mode: Mode, adId: Long): List<UserItem>
}
