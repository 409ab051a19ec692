/*
 * Shows PickBuyerScreen in its success state for the pick-buyer mode, listing two buyers, with
 * every callback left as a no-op.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem

import kotlin.collections.listOf

@Composable
internal fun PickBuyerScreenSample() {
    val mode = Mode.PickBuyer(adTitle = "", adImageUrl = "")
    // The two buyers share identityId 0 and an empty username and differ only in name.
    val buyers = listOf(
        UserItem(identityId = 0L, username = "", name = "David", profileImage = null),
        UserItem(identityId = 0L, username = "", name = "Anna", profileImage = null),
    )
    // listingId is 0, and the mode above has an empty ad title and image URL.
    val uiState = PickBuyerUiState.Success(
        buyers = buyers,
        mode = mode,
        listingId = 0L,
    )
    PickBuyerScreen(
        uiState = uiState,
        onBuyerSelected = { },
        onNoneOfThese = { },
        onBackClick = { },
        onPickLater = { },
        onSearch = { },
        onSearchInputChange = { },
    )
}
