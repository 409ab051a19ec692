/*
 * Plain value holder for a dotted border: stroke width, gap length, step counts and two colors.
 */
package com.oblera.nmp.growth.util.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class DottedBorderConfig(
    val borderWidth: Dp,
    val gapLength: Dp,
    val steps: Int,
    val completedSteps: Int,
    val completedColor: Color,
    val defaultColor: Color,
)
