package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A shadow over the top edge of a panel: a strip [elevation] high that fades from nothing to a
 * light grey towards the panel.
 */
@Composable
fun TopShadow(modifier: Modifier = Modifier, elevation: Dp = 8.dp) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(elevation)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = SHADOW_ALPHA)))),
    )
}

private const val SHADOW_ALPHA = 0.12f
