/*
 * Renders PickBuyerScreen in its error state for the pick-buyer mode, with empty ad fields and an
 * Exception carrying a fixed message.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

import com.talvimex.communication.convopicker.domain.Mode

@Composable
internal fun ErrorScreenSample() {
    // All six callbacks are empty lambdas, so none of them does anything.
    PickBuyerScreen(
        uiState = PickBuyerUiState.Error(
            mode = Mode.PickBuyer(adTitle = "", adImageUrl = ""),
            error = Exception("Something wrong"),
        ),
        onBuyerSelected = { },
        onNoneOfThese = { },
        onBackClick = { },
        onPickLater = { },
        onSearch = { },
        onSearchInputChange = { },
    )
}
