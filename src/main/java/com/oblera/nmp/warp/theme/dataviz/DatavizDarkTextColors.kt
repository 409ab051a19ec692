/*
 * Gives the WarpDatavizTextColors contract a fixed palette of constant vals on a singleton, with
 * every role paired to a Highlight variant. Many roles share hex values: primary matches
 * category7, and secondary, category8 and neutral all use one pair.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizTextColors

/**
 * Each value is a Compose Color built from a 0xAARRGGBB literal whose leading FF byte makes it
 * fully opaque.
 */
internal object DatavizDarkTextColors : WarpDatavizTextColors {
    override val primary: Color = Color(0xFF93caff)
    override val primaryHighlight: Color = Color(0xFFd6edff)
    override val secondary: Color = Color(0xFFc3c6c9)
    override val secondaryHighlight: Color = Color(0xFFe9eaea)
    override val category1: Color = Color(0xFFc6bffc)
    override val category1Highlight: Color = Color(0xFFe9e8fb)
    override val category2: Color = Color(0xFFfab842)
    override val category2Highlight: Color = Color(0xFFffe7c6)
    override val category3: Color = Color(0xFFfaace4)
    override val category3Highlight: Color = Color(0xFFf9e4f3)
    override val category4: Color = Color(0xFF68d7bb)
    override val category4Highlight: Color = Color(0xFFbef6e7)
    override val category5: Color = Color(0xFFf9b4a3)
    override val category5Highlight: Color = Color(0xFFffe4de)
    override val category6: Color = Color(0xFF3ad7e0)
    override val category6Highlight: Color = Color(0xFFb5f5fd)
    override val category7: Color = Color(0xFF93caff)
    override val category7Highlight: Color = Color(0xFFd6edff)
    override val category8: Color = Color(0xFFc3c6c9)
    override val category8Highlight: Color = Color(0xFFe9eaea)
    /**
     * positive and its highlight copy category4's pair, and warning below copies category2's, so
     * these status roles and categories render identically in text.
     */
    override val positive: Color = Color(0xFF68d7bb)
    override val positiveHighlight: Color = Color(0xFFbef6e7)
    override val warning: Color = Color(0xFFfab842)
    override val warningHighlight: Color = Color(0xFFffe7c6)
    /**
     * negative reuses the literal that DatavizDarkLineColors gives negativeHighlight, so text and
     * line negatives are linked only by matching values.
     */
    override val negative: Color = Color(0xFFffb0ba)
    override val negativeHighlight: Color = Color(0xFFffe3e9)
    override val neutral: Color = Color(0xFFc3c6c9)
    override val neutralHighlight: Color = Color(0xFFe9eaea)
}
