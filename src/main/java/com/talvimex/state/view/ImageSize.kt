package com.talvimex.state.view

import androidx.compose.ui.unit.dp

/**
 * Width cap for state views; ErrorStateView sets its content to this width.
 */
val MAX_STATE_WIDTH = 420.dp

/**
 * How big a StateView draws its image: ICON for a small symbol, ILLUSTRATION for a picture.
 */
enum class ImageSize {
    ICON,
    ILLUSTRATION,
}
