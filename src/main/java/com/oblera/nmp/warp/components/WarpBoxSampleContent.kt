/*
 * Holds a composable lambda that renders one fixed sample sentence through WarpText.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Padding comes before fillMaxWidth, so the text fills the width left after the space2 inset on
 * both sides.
 */
internal val WarpBoxSampleContent: @Composable () -> Unit = {
    WarpText(
        text = "This is the neutral style with custom content.",
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2)
            .fillMaxWidth(),
    )
}
