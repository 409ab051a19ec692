/*
 * Groups the text, background and border colors of a checkbox style, with separate selected-state
 * background and border.
 */
package com.oblera.nmp.warp.components

import androidx.compose.ui.graphics.Color

public data class WarpCheckboxStyleColors(
    val text: Color,
    val extraText: Color,
    val background: Color,
    val border: Color,
    val selectedBackground: Color,
    val selectedBorder: Color,
)
