/*
 * Supplies fixed text colour values for the WarpDatavizTextColors interface as one shared object,
 * so every caller reads the same Color instances. Each role comes with a separate Highlight value,
 * and several roles reuse another role's values instead of defining their own.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizTextColors

@StabilityInferred(parameters = 1)
public object DatavizTextColors : WarpDatavizTextColors {
    override val primary: Color =
        Color(0xFF007AC8)

    override val primaryHighlight: Color =
        Color(0xFF165887)

    override val secondary: Color =
        Color(0xFF73767C)

    override val secondaryHighlight: Color =
        Color(0xFF535659)

    override val category1: Color =
        Color(0xFF795AF4)

    override val category1Highlight: Color =
        Color(0xFF5834C6)

    override val category2: Color =
        Color(0xFFA26A00)

    override val category2Highlight: Color =
        Color(0xFF774A13)

    override val category3: Color =
        Color(0xFFCE30A7)

    override val category3Highlight: Color =
        Color(0xFF92217A)

    override val category4: Color =
        Color(0xFF00865F)

    override val category4Highlight: Color =
        Color(0xFF1A6047)

    override val category5: Color =
        Color(0xFFD63E1A)

    override val category5Highlight: Color =
        Color(0xFF9A2C11)

    override val category6: Color =
        Color(0xFF19818F)

    override val category6Highlight: Color =
        Color(0xFF1E5D69)

    /**
     * category7 and category7Highlight repeat primary and primaryHighlight exactly; they are
     * separate literals, so changing one pair leaves the other unchanged unless both are edited.
     */
    override val category7: Color =
        Color(0xFF007AC8)

    override val category7Highlight: Color =
        Color(0xFF165887)

    /**
     * category8 and category8Highlight repeat secondary and secondaryHighlight, and neutral and
     * neutralHighlight below use the same two values as well.
     */
    override val category8: Color =
        Color(0xFF73767C)

    override val category8Highlight: Color =
        Color(0xFF535659)

    /**
     * The positive pair matches category4 and the warning pair matches category2; among the status
     * roles, only negative has values not used by any other role here.
     */
    override val positive: Color =
        Color(0xFF00865F)

    override val positiveHighlight: Color =
        Color(0xFF1A6047)

    override val warning: Color =
        Color(0xFFA26A00)

    override val warningHighlight: Color =
        Color(0xFF774A13)

    override val negative: Color =
        Color(0xFFE22344)

    override val negativeHighlight: Color =
        Color(0xFF9E1A33)

    override val neutral: Color =
        Color(0xFF73767C)

    override val neutralHighlight: Color =
        Color(0xFF535659)
}
