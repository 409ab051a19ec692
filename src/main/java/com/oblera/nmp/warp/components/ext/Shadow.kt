package com.oblera.nmp.warp.components.ext

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import com.oblera.nmp.warp.theme.WarpDimensions

/** A shadow of the design system's small elevation, cast by [shape]. */
fun Modifier.shadowSmall(shape: Shape = RectangleShape): Modifier =
    shadow(elevation = WarpDimensions.shadowSmall, shape = shape)

/** A shadow of the design system's medium elevation, cast by [shape]. */
fun Modifier.shadowMedium(shape: Shape = RectangleShape): Modifier =
    shadow(elevation = WarpDimensions.shadowMedium, shape = shape)

/** A shadow of the design system's large elevation, cast by [shape]. */
fun Modifier.shadowLarge(shape: Shape = RectangleShape): Modifier =
    shadow(elevation = WarpDimensions.shadowLarge, shape = shape)
