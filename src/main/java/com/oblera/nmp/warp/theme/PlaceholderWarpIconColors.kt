/*
 * Implements WarpIconColors with every icon role set to Color.Unspecified, including the static,
 * inverted and status roles, as one immutable shared object.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color

internal object PlaceholderWarpIconColors : WarpIconColors {
    override val default: Color = Color.Unspecified
    /**
     * static and invertedStatic have no value of their own here; like every other role they read
     * as Unspecified, so icons using them fall back in the same way as the interactive roles.
     */
    override val static: Color = Color.Unspecified
    override val hover: Color = Color.Unspecified
    override val active: Color = Color.Unspecified
    override val selected: Color = Color.Unspecified
    override val selectedHover: Color = Color.Unspecified
    override val selectedActive: Color = Color.Unspecified
    override val disabled: Color = Color.Unspecified
    override val subtle: Color = Color.Unspecified
    override val subtleHover: Color = Color.Unspecified
    override val subtleActive: Color = Color.Unspecified
    override val inverted: Color = Color.Unspecified
    override val invertedHover: Color = Color.Unspecified
    override val invertedActive: Color = Color.Unspecified
    override val invertedStatic: Color = Color.Unspecified
    override val primary: Color = Color.Unspecified
    override val secondary: Color = Color.Unspecified
    override val secondaryHover: Color = Color.Unspecified
    override val secondaryActive: Color = Color.Unspecified
    override val positive: Color = Color.Unspecified
    override val negative: Color = Color.Unspecified
    override val warning: Color = Color.Unspecified
    override val info: Color = Color.Unspecified
    /**
     * notification also resolves to Unspecified, so isSpecified is false for every property this
     * object exposes.
     */
    override val notification: Color = Color.Unspecified
}
