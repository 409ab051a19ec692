/*
 * Defines the design system's text styles as a data class whose thirteen defaults are each built
 * by style() from the fontFamily parameter. Defaults may refer to earlier parameters, so
 * WarpTypography(fontFamily = f) builds every style not passed explicitly with f. copy(fontFamily
 * = f) does not do this: copy keeps the current styles and changes only the field.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The text styles of the Warp design system. They carry no colour; WarpText adds it.
 */
@Immutable
data class WarpTypography(
    val fontFamily: FontFamily = FontFamily.Default,
    val title1: TextStyle = style(fontFamily, 28.sp, 34.sp, FontWeight.Bold),
    val title2: TextStyle = style(fontFamily, 22.sp, 28.sp, FontWeight.Bold),
    val title3: TextStyle = style(fontFamily, 16.sp, 22.sp, FontWeight.Bold),
    val title4: TextStyle = style(fontFamily, 14.sp, 20.sp, FontWeight.Bold),
    val title5: TextStyle = style(fontFamily, 12.sp, 16.sp, FontWeight.Bold),
    val title6: TextStyle = style(fontFamily, 10.sp, 14.sp, FontWeight.Bold),
    val preamble: TextStyle = style(fontFamily, 20.sp, 26.sp, FontWeight.Normal),
    val body: TextStyle = style(fontFamily, 16.sp, 22.sp, FontWeight.Normal),
    val bodyStrong: TextStyle = style(fontFamily, 16.sp, 22.sp, FontWeight.Bold),
    val caption: TextStyle = style(fontFamily, 14.sp, 18.sp, FontWeight.Normal),
    val captionStrong: TextStyle = style(fontFamily, 14.sp, 18.sp, FontWeight.Bold),
    val detail: TextStyle = style(fontFamily, 12.sp, 16.sp, FontWeight.Normal),
    val detailStrong: TextStyle = style(fontFamily, 12.sp, 16.sp, FontWeight.Bold),
)

/**
 * Sets only family, size, line height and weight and leaves all else unspecified, colour included.
 * title1, for example, sets 28 sp text on a 34 sp line in bold.
 */
private fun style(fontFamily: FontFamily, size: TextUnit, lineHeight: TextUnit, weight: FontWeight) =
    TextStyle(fontFamily = fontFamily, fontSize = size, lineHeight = lineHeight, fontWeight = weight)
