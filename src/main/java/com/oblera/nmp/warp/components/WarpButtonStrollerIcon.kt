/*
 * Provides a composable lambda that draws the theme's stroller icon through WarpIcon.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpResources

internal val WarpButtonStrollerIcon: @Composable () -> Unit = {
    WarpIcon(icon = WarpResources.icons.stroller)
}
