/*
 * Renders one PickBuyerItem for a buyer named David with no profile image and a no-op click
 * handler.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.talvimex.communication.convopicker.domain.UserItem

@Composable
internal fun PickBuyerItemSample() {
    PickBuyerItem(
        buyer = UserItem(identityId = 0L, username = "", name = "David", profileImage = null),
        onClick = { },
    )
}
