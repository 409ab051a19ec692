package com.oblera.nmp.warp.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The message a WarpToast shows. Each show() bumps updateState, which shows the toast again and
 * restarts its countdown, even for the same message.
 */
class WarpToastState {
    val message: MutableState<String?> = mutableStateOf(null)
    var updateState by mutableIntStateOf(0)
        private set

    fun show(text: String) {
        message.value = text
        updateState++
    }

    fun isNotEmpty(): Boolean = !message.value.isNullOrEmpty()
}

enum class WarpToastType {
    Success,
    Warning,
    Error,
}

/**
 * The fill, border and icon tint of one toast type.
 */
data class WarpToastColors(
    val background: Color,
    val border: Color,
    val icon: Color,
)
