/*
 * Shows an endless circular progress indicator at one of three preset sizes, using the theme's
 * primary icon colour and a stroke of borderWidth2.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The presets use the spacing tokens space2, space4 and space6. Default is used when no size is
 * given.
 */
enum class WarpSpinnerSize(val size: Dp) {
    Small(WarpDimensions.space2),
    Default(WarpDimensions.space4),
    Large(WarpDimensions.space6),
}

/**
 * An endless progress circle in the theme's primary colour.
 */
@Composable
fun WarpSpinner(
    modifier: Modifier = Modifier,
    size: WarpSpinnerSize = WarpSpinnerSize.Default,
) {
    // The preset's size is used as both the width and the height of the circle.
    CircularProgressIndicator(
        modifier = modifier.size(size.size),
        color = WarpTheme.colors.icon.primary,
        strokeWidth = WarpTheme.dimensions.borderWidth2,
    )
}
