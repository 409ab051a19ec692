/*
 * Supplies a WarpBackgroundColors implementation in which every background role resolves to
 * Color.Unspecified. This covers default, the primary, positive, negative, warning and info
 * families, notification and transparent0. As a Kotlin object holding only immutable vals, it is a
 * single shared instance, so every reader sees the same values and nothing needs initialising
 * before use.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color

/**
 * Marked internal, so code outside this module cannot name it directly; it can still travel
 * outside as an ordinary WarpBackgroundColors value.
 */
internal object PlaceholderWarpBackgroundColors : WarpBackgroundColors {
    /**
     * Color.Unspecified reports isSpecified as false, so Compose code that checks it, or uses
     * takeOrElse, substitutes its own fallback colour instead of using this value.
     */
    override val default: Color = Color.Unspecified
    override val hover: Color = Color.Unspecified
    override val active: Color = Color.Unspecified
    override val disabled: Color = Color.Unspecified
    override val disabledSubtle: Color = Color.Unspecified
    override val subtle: Color = Color.Unspecified
    override val subtleHover: Color = Color.Unspecified
    override val subtleActive: Color = Color.Unspecified
    override val selected: Color = Color.Unspecified
    override val selectedHover: Color = Color.Unspecified
    override val selectedActive: Color = Color.Unspecified
    override val inverted: Color = Color.Unspecified
    override val primary: Color = Color.Unspecified
    override val primaryHover: Color = Color.Unspecified
    override val primaryActive: Color = Color.Unspecified
    override val primarySubtle: Color = Color.Unspecified
    override val primarySubtleHover: Color = Color.Unspecified
    override val primarySubtleActive: Color = Color.Unspecified
    override val secondary: Color = Color.Unspecified
    override val secondaryHover: Color = Color.Unspecified
    override val secondaryActive: Color = Color.Unspecified
    override val positive: Color = Color.Unspecified
    override val positiveHover: Color = Color.Unspecified
    override val positiveActive: Color = Color.Unspecified
    /**
     * The Hover and Active variants hold the same value as their base role, so switching between
     * interaction states yields no change in the resolved colour.
     */
    override val positiveSubtle: Color = Color.Unspecified
    override val positiveSubtleHover: Color = Color.Unspecified
    override val positiveSubtleActive: Color = Color.Unspecified
    override val negative: Color = Color.Unspecified
    override val negativeHover: Color = Color.Unspecified
    override val negativeActive: Color = Color.Unspecified
    override val negativeSubtle: Color = Color.Unspecified
    override val negativeSubtleHover: Color = Color.Unspecified
    override val negativeSubtleActive: Color = Color.Unspecified
    override val warning: Color = Color.Unspecified
    override val warningHover: Color = Color.Unspecified
    override val warningActive: Color = Color.Unspecified
    override val warningSubtle: Color = Color.Unspecified
    override val warningSubtleHover: Color = Color.Unspecified
    override val warningSubtleActive: Color = Color.Unspecified
    override val info: Color = Color.Unspecified
    override val infoHover: Color = Color.Unspecified
    override val infoActive: Color = Color.Unspecified
    override val infoSubtle: Color = Color.Unspecified
    override val infoSubtleHover: Color = Color.Unspecified
    override val infoSubtleActive: Color = Color.Unspecified
    override val notification: Color = Color.Unspecified
    /**
     * transparent0 is also Unspecified rather than Color.Transparent; the two differ, since
     * Transparent is a specified colour with zero alpha while Unspecified reports isSpecified as
     * false.
     */
    override val transparent0: Color = Color.Unspecified
}
