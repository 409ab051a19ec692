/*
 * Holds the dark-theme border colors for data visualisation as a singleton implementing
 * WarpDatavizBorderColors. Its 28 values match the base and Highlight entries of
 * DatavizDarkBackgroundColors one for one, but it has no Subtle or SubtleHighlight forms. All
 * literals use alpha FF, so borders are opaque.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizBorderColors

/**
 * These values are copied literals, not references to the background object, so a change to a
 * background color must be repeated here to keep borders and fills matched.
 */
internal object DatavizDarkBorderColors : WarpDatavizBorderColors {
    override val primary = Color(0xFF47A6F8)
    override val primaryHighlight = Color(0xFF93CAFF)
    override val secondary = Color(0xFFA1A1A1)
    override val secondaryHighlight = Color(0xFFC3C6C9)
    override val category1 = Color(0xFFC6BFFC)
    override val category1Highlight = Color(0xFFE9E8FB)
    override val category2 = Color(0xFFFAB842)
    override val category2Highlight = Color(0xFFFFE7C6)
    override val category3 = Color(0xFFF071D1)
    override val category3Highlight = Color(0xFFFAACE4)
    override val category4 = Color(0xFF18B592)
    override val category4Highlight = Color(0xFF68D7BB)
    override val category5 = Color(0xFFF38167)
    override val category5Highlight = Color(0xFFF9B4A3)
    override val category6 = Color(0xFF3AD7E0)
    override val category6Highlight = Color(0xFFB5F5FD)
    /**
     * As in the background set, category7 repeats the primary pair, and category2 above repeats
     * warning.
     */
    override val category7 = Color(0xFF47A6F8)
    override val category7Highlight = Color(0xFF93CAFF)
    override val category8 = Color(0xFFD6D9DB)
    override val category8Highlight = Color(0xFFFFFFFF)
    override val positive = Color(0xFF3AC8A5)
    override val positiveHighlight = Color(0xFF92E9D4)
    override val warning = Color(0xFFFAB842)
    override val warningHighlight = Color(0xFFFFE7C6)
    override val negative = Color(0xFFF27C90)
    override val negativeHighlight = Color(0xFFFFB0BA)
    override val neutral = Color(0xFFC3C6C9)
    override val neutralHighlight = Color(0xFFE9EAEA)
}
