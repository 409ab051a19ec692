/*
 * Shows PickBuyerScreen in its success state for the contract-invitation mode, listing two buyers,
 * with every callback left as a no-op.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem

import kotlin.collections.listOf

@Composable
internal fun InviteToContractScreenSample() {
    // Both entries share identityId 0 and an empty username and differ only in name.
    val buyers = listOf(
        UserItem(identityId = 0L, username = "", name = "David", profileImage = null),
        UserItem(identityId = 0L, username = "", name = "Anna", profileImage = null),
    )
    // Uses Mode.InviteToContractMotor with an empty ad id in place of Mode.PickBuyer, and
    // listingId 0.
    val uiState = PickBuyerUiState.Success(
        buyers = buyers,
        mode = Mode.InviteToContractMotor(adId = ""),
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
