/*
 * Provides dark-theme icon colors for data visualisation as a singleton implementing
 * WarpDatavizIconColors. It covers the same base and Highlight roles as the border set, with its
 * own values, and has no Subtle forms. In several roles the icon base equals that role's
 * background Highlight, with a further Highlight above it. category1, category2, category6,
 * warning and neutral keep the background pair unchanged.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizIconColors

internal object DatavizDarkIconColors : WarpDatavizIconColors {
    /**
     * primary and category7 both use 0xFF93CAFF with highlight 0xFFD6EDFF, the same step up from
     * the background primary pair.
     */
    override val primary = Color(0xFF93CAFF)
    override val primaryHighlight = Color(0xFFD6EDFF)
    override val secondary = Color(0xFFC3C6C9)
    override val secondaryHighlight = Color(0xFFE9EAEA)
    override val category1 = Color(0xFFC6BFFC)
    override val category1Highlight = Color(0xFFE9E8FB)
    override val category2 = Color(0xFFFAB842)
    override val category2Highlight = Color(0xFFFFE7C6)
    override val category3 = Color(0xFFFAACE4)
    override val category3Highlight = Color(0xFFF9E4F3)
    override val category4 = Color(0xFF68D7BB)
    override val category4Highlight = Color(0xFFBEF6E7)
    override val category5 = Color(0xFFF9B4A3)
    override val category5Highlight = Color(0xFFFFE4DE)
    override val category6 = Color(0xFF3AD7E0)
    override val category6Highlight = Color(0xFFB5F5FD)
    override val category7 = Color(0xFF93CAFF)
    override val category7Highlight = Color(0xFFD6EDFF)
    override val category8 = Color(0xFFC3C6C9)
    override val category8Highlight = Color(0xFFE9EAEA)
    /**
     * Here positive shares category4's pair, unlike the background set, where the two differ.
     */
    override val positive = Color(0xFF68D7BB)
    override val positiveHighlight = Color(0xFFBEF6E7)
    override val warning = Color(0xFFFAB842)
    override val warningHighlight = Color(0xFFFFE7C6)
    override val negative = Color(0xFFFFB0BA)
    override val negativeHighlight = Color(0xFFFFE3E9)
    override val neutral = Color(0xFFC3C6C9)
    override val neutralHighlight = Color(0xFFE9EAEA)
}
