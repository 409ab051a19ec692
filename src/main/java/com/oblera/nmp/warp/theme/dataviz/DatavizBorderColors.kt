/*
 * Supplies the light colours for chart series borders as a singleton that implements
 * WarpDatavizBorderColors with fixed literals. It is internal, so only code in this module can
 * hand it out as a dataviz border set. Each value is a Compose 0xAARRGGBB colour with alpha FF, so
 * every border is fully opaque.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizBorderColors

/**
 * Light counterpart of DatavizDarkBorderColors: the strong part of DatavizBackgroundColors, entry
 * for entry.
 */
@Suppress("MagicNumber")
internal object DatavizBorderColors : WarpDatavizBorderColors {
    /**
     * Each pair gives a key and then its Highlight form, in the key order the interface declares.
     */
    override val primary: Color = Color(0xFF1087DE)
    override val primaryHighlight: Color = Color(0xFF0E6CAC)
    override val secondary: Color = Color(0xFF919499)
    override val secondaryHighlight: Color = Color(0xFF73767C)
    override val category1: Color = Color(0xFF795AF4)
    override val category1Highlight: Color = Color(0xFF5834C6)
    override val category2: Color = Color(0xFFC88800)
    override val category2Highlight: Color = Color(0xFFA26A00)
    override val category3: Color = Color(0xFFEB5EC7)
    override val category3Highlight: Color = Color(0xFFCE30A7)
    override val category4: Color = Color(0xFF00A881)
    override val category4Highlight: Color = Color(0xFF00865F)
    override val category5: Color = Color(0xFFD63E1A)
    override val category5Highlight: Color = Color(0xFF9A2C11)
    override val category6: Color = Color(0xFF23707C)
    override val category6Highlight: Color = Color(0xFF224950)
    override val category7: Color = Color(0xFF2B97EF)
    override val category7Highlight: Color = Color(0xFF007AC8)
    override val category8: Color = Color(0xFF434445)
    override val category8Highlight: Color = Color(0xFF65686D)
    /**
     * positive repeats category4 and warning repeats category2, value for value. A change to
     * either member of a pair leaves the other as it is.
     */
    override val positive: Color = Color(0xFF00A881)
    override val positiveHighlight: Color = Color(0xFF00865F)
    override val warning: Color = Color(0xFFC88800)
    override val warningHighlight: Color = Color(0xFFA26A00)
    override val negative: Color = Color(0xFFF2334E)
    override val negativeHighlight: Color = Color(0xFFC81F3E)
    override val neutral: Color = Color(0xFF81858C)
    override val neutralHighlight: Color = Color(0xFF65686D)
}
