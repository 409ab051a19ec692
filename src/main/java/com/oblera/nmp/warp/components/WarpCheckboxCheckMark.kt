/*
 * Draws the checkbox tick as a small icon in the theme's inverted icon color, with
 * AnimatedVisibilityScope as the lambda's receiver.
 */
package com.oblera.nmp.warp.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Its height comes from the checkbox dimensions, and WarpCheckboxSemanticsLambda hides the tick
 * from accessibility services.
 */
internal val WarpCheckboxCheckMark: @Composable AnimatedVisibilityScope.() -> Unit = {
    WarpIcon(
        modifier = Modifier
            .height(WarpTheme.dimensions.components.checkbox.iconHeight)
            .semantics(properties = WarpCheckboxSemanticsLambda),
        icon = WarpResources.icons.check,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.inverted,
    )
}
