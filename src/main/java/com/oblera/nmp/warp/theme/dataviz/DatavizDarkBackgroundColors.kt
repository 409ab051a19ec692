/*
 * Supplies the fixed dark-theme fill colors for data visualisation as one singleton implementing
 * WarpDatavizBackgroundColors. Every value is a Compose Color built from a 0xAARRGGBB literal with
 * alpha FF, so all fills are fully opaque. Each role (primary, secondary, category1 to category8,
 * positive, warning, negative, neutral) comes in four forms: base, Highlight, Subtle and
 * SubtleHighlight. Nothing is computed at runtime, and DatavizDarkColors exposes this object as
 * its background group.
 */
package com.oblera.nmp.warp.theme.dataviz

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpDatavizBackgroundColors

/**
 * As an internal object, this is one shared instance for every caller in the module, and it holds
 * no mutable state.
 */
internal object DatavizDarkBackgroundColors : WarpDatavizBackgroundColors {
    /**
     * The primary pair repeats the category7 pair value for value. They are separate literals, so
     * editing one does not change the other.
     */
    override val primary = Color(0xFF47A6F8)
    override val primaryHighlight = Color(0xFF93CAFF)
    override val secondary = Color(0xFFA1A1A1)
    override val secondaryHighlight = Color(0xFFC3C6C9)
    override val category1 = Color(0xFFC6BFFC)
    override val category1Highlight = Color(0xFFE9E8FB)
    /**
     * category2 and its highlight use the same two values as warning and warningHighlight.
     */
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
    /**
     * The Subtle block starts here. Its primarySubtle pair matches category7Subtle, mirroring the
     * primary and category7 match in the base block.
     */
    override val primarySubtle = Color(0xFF165887)
    override val primarySubtleHighlight = Color(0xFF007AC8)
    override val secondarySubtle = Color(0xFF535659)
    override val secondarySubtleHighlight = Color(0xFF73767C)
    override val category1Subtle = Color(0xFF5834C6)
    override val category1SubtleHighlight = Color(0xFF795AF4)
    override val category2Subtle = Color(0xFF774A13)
    override val category2SubtleHighlight = Color(0xFFA26A00)
    override val category3Subtle = Color(0xFF92217A)
    override val category3SubtleHighlight = Color(0xFFCE30A7)
    override val category4Subtle = Color(0xFF1A6047)
    override val category4SubtleHighlight = Color(0xFF00865F)
    override val category5Subtle = Color(0xFF9A2C11)
    override val category5SubtleHighlight = Color(0xFFD63E1A)
    override val category6Subtle = Color(0xFF1E5D69)
    override val category6SubtleHighlight = Color(0xFF19818F)
    override val category7Subtle = Color(0xFF165887)
    override val category7SubtleHighlight = Color(0xFF007AC8)
    /**
     * category8Subtle, secondarySubtle and neutralSubtle all use 0xFF535659, with highlight
     * 0xFF73767C, so these three roles share one subtle fill.
     */
    override val category8Subtle = Color(0xFF535659)
    override val category8SubtleHighlight = Color(0xFF73767C)
    /**
     * positiveSubtle matches category4Subtle, and warningSubtle below matches category2Subtle,
     * although positive and category4 differ in the base block.
     */
    override val positiveSubtle = Color(0xFF1A6047)
    override val positiveSubtleHighlight = Color(0xFF00865F)
    override val warningSubtle = Color(0xFF774A13)
    override val warningSubtleHighlight = Color(0xFFA26A00)
    override val negativeSubtle = Color(0xFF9E1A33)
    override val negativeSubtleHighlight = Color(0xFFE22344)
    override val neutralSubtle = Color(0xFF535659)
    override val neutralSubtleHighlight = Color(0xFF73767C)
}
