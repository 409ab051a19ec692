/*
 * Provides one fixed palette for the WarpDatavizLineColors contract, held as constant vals on a
 * singleton object, so every reader gets the same values with no state or setup order. Each base
 * role is paired with a Highlight variant, and several roles reuse another role's exact colours
 * rather than defining new ones.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizLineColors

/**
 * Being internal, the object is reachable only within this module, so outside code sees it only
 * through the WarpDatavizLineColors type.
 */
internal object DatavizDarkLineColors : WarpDatavizLineColors {
    override val primary: Color = Color(0xFF6eb9fe)
    override val primaryHighlight: Color = Color(0xFFb4defd)
    override val secondary: Color = Color(0xFFa1a1a1)
    override val secondaryHighlight: Color = Color(0xFFc3c6c9)
    override val category1: Color = Color(0xFFc6bffc)
    override val category1Highlight: Color = Color(0xFFe9e8fb)
    override val category2: Color = Color(0xFFfab842)
    override val category2Highlight: Color = Color(0xFFffe7c6)
    override val category3: Color = Color(0xFFf071d1)
    override val category3Highlight: Color = Color(0xFFfaace4)
    override val category4: Color = Color(0xFF18b592)
    override val category4Highlight: Color = Color(0xFF68d7bb)
    override val category5: Color = Color(0xFFf38167)
    override val category5Highlight: Color = Color(0xFFf9b4a3)
    override val category6: Color = Color(0xFF3ad7e0)
    override val category6Highlight: Color = Color(0xFFb5f5fd)
    override val category7: Color = Color(0xFF47a6f8)
    override val category7Highlight: Color = Color(0xFF93caff)
    override val category8: Color = Color(0xFFe9eaea)
    override val category8Highlight: Color = Color(0xFFffffff)
    override val positive: Color = Color(0xFF3ac8a5)
    override val positiveHighlight: Color = Color(0xFF92e9d4)
    /**
     * warning and warningHighlight repeat category2 and its highlight exactly, so editing one pair
     * without the other makes the two roles diverge.
     */
    override val warning: Color = Color(0xFFfab842)
    override val warningHighlight: Color = Color(0xFFffe7c6)
    override val negative: Color = Color(0xFFf27c90)
    override val negativeHighlight: Color = Color(0xFFffb0ba)
    /**
     * neutral equals secondaryHighlight and neutralHighlight equals category8, and these links are
     * by copied literals, so edits to those roles don't carry over.
     */
    override val neutral: Color = Color(0xFFc3c6c9)
    override val neutralHighlight: Color = Color(0xFFe9eaea)
}
