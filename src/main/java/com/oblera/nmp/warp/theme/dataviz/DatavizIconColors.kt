/*
 * Holds the icon palette for WarpDatavizIconColors as constant Color vals on a singleton, pairing
 * every role with a Highlight shade. Role aliasing mirrors the dark text palette: primary equals
 * category7, secondary, category8 and neutral share one pair, category2 equals warning and
 * category4 equals positive.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizIconColors

/**
 * Suppresses detekt's MagicNumber rule, which would otherwise flag every raw hex literal in the
 * object below.
 */
@Suppress("MagicNumber")
internal object DatavizIconColors : WarpDatavizIconColors {
    override val primary: Color = Color(0xFF007ac8)
    override val primaryHighlight: Color = Color(0xFF165887)
    override val secondary: Color = Color(0xFF73767c)
    override val secondaryHighlight: Color = Color(0xFF535659)
    override val category1: Color = Color(0xFF795af4)
    override val category1Highlight: Color = Color(0xFF5834c6)
    override val category2: Color = Color(0xFFa26a00)
    override val category2Highlight: Color = Color(0xFF774a13)
    override val category3: Color = Color(0xFFce30a7)
    override val category3Highlight: Color = Color(0xFF92217a)
    override val category4: Color = Color(0xFF00865f)
    override val category4Highlight: Color = Color(0xFF1a6047)
    /**
     * category5 and its highlight are the same literals DatavizLineColors uses for category5, as
     * are category1 and its highlight.
     */
    override val category5: Color = Color(0xFFd63e1a)
    override val category5Highlight: Color = Color(0xFF9a2c11)
    override val category6: Color = Color(0xFF19818f)
    override val category6Highlight: Color = Color(0xFF1e5d69)
    override val category7: Color = Color(0xFF007ac8)
    override val category7Highlight: Color = Color(0xFF165887)
    override val category8: Color = Color(0xFF73767c)
    override val category8Highlight: Color = Color(0xFF535659)
    override val positive: Color = Color(0xFF00865f)
    override val positiveHighlight: Color = Color(0xFF1a6047)
    override val warning: Color = Color(0xFFa26a00)
    override val warningHighlight: Color = Color(0xFF774a13)
    /**
     * Of the status roles, negative is the only one whose pair does not repeat a category or
     * secondary pair.
     */
    override val negative: Color = Color(0xFFe22344)
    override val negativeHighlight: Color = Color(0xFF9e1a33)
    override val neutral: Color = Color(0xFF73767c)
    override val neutralHighlight: Color = Color(0xFF535659)
}
