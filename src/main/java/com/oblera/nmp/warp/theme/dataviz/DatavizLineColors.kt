/*
 * Supplies a second WarpDatavizLineColors palette, with values differing from
 * DatavizDarkLineColors, as constant vals on a singleton object. Every role has a Highlight
 * partner; positive and warning copy category4 and category2, and several highlights reuse base
 * values from DatavizIconColors.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizLineColors

/**
 * The MagicNumber suppression covers only the literals in this object.
 */
@Suppress("MagicNumber")
internal object DatavizLineColors : WarpDatavizLineColors {
    override val primary: Color = Color(0xFF1087de)
    override val primaryHighlight: Color = Color(0xFF0e6cac)
    override val secondary: Color = Color(0xFF919499)
    /**
     * secondaryHighlight equals the icon palette's secondary, and category7Highlight below equals
     * its primary, so the line and icon sets share those shades.
     */
    override val secondaryHighlight: Color = Color(0xFF73767c)
    override val category1: Color = Color(0xFF795af4)
    override val category1Highlight: Color = Color(0xFF5834c6)
    override val category2: Color = Color(0xFFc88800)
    override val category2Highlight: Color = Color(0xFFa26a00)
    override val category3: Color = Color(0xFFeb5ec7)
    override val category3Highlight: Color = Color(0xFFce30a7)
    override val category4: Color = Color( 0xFF00a881)
    override val category4Highlight: Color = Color(0xFF00865f)
    override val category5: Color = Color(0xFFd63e1a)
    override val category5Highlight: Color = Color(0xFF9a2c11)
    override val category6: Color = Color(0xFF23707c)
    override val category6Highlight: Color = Color(0xFF224950)
    override val category7: Color = Color(0xFF2b97ef)
    override val category7Highlight: Color = Color(0xFF007ac8)
    override val category8: Color = Color(0xFF434445)
    /**
     * category8Highlight equals neutralHighlight, while category8 itself stays distinct from
     * neutral.
     */
    override val category8Highlight: Color = Color(0xFF65686d)

    override val positive: Color = Color(0xFF00a881)
    override val positiveHighlight: Color = Color(0xFF00865f)
    override val warning: Color = Color(0xFFc88800)
    override val warningHighlight: Color = Color(0xFFa26a00)
    /**
     * Unlike in the icon palette, negative here has its own literals and neutral differs from
     * secondary, so only positive and warning alias category pairs.
     */
    override val negative: Color = Color(0xFFf2334e)
    override val negativeHighlight: Color = Color(0xFFc81f3e)
    override val neutral: Color = Color(0xFF81858c)
    override val neutralHighlight: Color = Color(0xFF65686d)
}
