/*
 * Models the pick-buyer screen as loading, loaded with a list of users, or failed with an optional
 * cause.
 */
package com.talvimex.communication.convopicker.ui

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem

sealed class PickBuyerUiState {
    /**
     * Abstract, so every state must supply a mode. Each subclass defaults it to a pick-buyer mode
     * with both arguments null.
     */
    abstract val mode: Mode

    data class Loading(
        override val mode: Mode = Mode.PickBuyer(null, null),
    ) : PickBuyerUiState()

    data class Success(
        override val mode: Mode = Mode.PickBuyer(null, null),
        val conversations: List<UserItem>,
    ) : PickBuyerUiState()

    data class Error(
        override val mode: Mode = Mode.PickBuyer(null, null),
        val throwable: Throwable? = null,
    ) : PickBuyerUiState()
}
