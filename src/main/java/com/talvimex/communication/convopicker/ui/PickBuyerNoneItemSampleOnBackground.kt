/*
 * Places the none-item sample inside a Surface filled with the theme's default background colour.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun PickBuyerNoneItemSampleOnBackground() {
    Surface(color = WarpTheme.colors.background.default) {
        PickBuyerNoneItemSample()
    }
}
