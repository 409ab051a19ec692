/*
 * Shows PickBuyerScreen in its loading state for the pick-buyer mode, with empty ad title and
 * image URL and no-op callbacks.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.talvimex.communication.convopicker.domain.Mode

@Composable
internal fun LoadingScreenSample() {
    PickBuyerScreen(
        uiState = PickBuyerUiState.Loading(mode = Mode.PickBuyer(adTitle = "", adImageUrl = "")),
        onBuyerSelected = { },
        onNoneOfThese = { },
        onBackClick = { },
        onPickLater = { },
        onSearch = { },
        onSearchInputChange = { },
    )
}
