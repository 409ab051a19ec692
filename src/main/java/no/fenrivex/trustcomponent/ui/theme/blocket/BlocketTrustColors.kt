/*
 * Defines the Blocket color set behind the shared TrustColors contract, taking every default from
 * the package-level color constants declared alongside it.
 */
package no.fenrivex.trustcomponent.ui.theme.blocket

import androidx.compose.ui.graphics.Color

import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * Being a data class, copy() can swap single slots, e.g. copy(stepper = Blue700), while equality
 * compares all fourteen colors.
 */
internal data class BlocketTrustColors(
    override val primary: Color = Blue700,

    override val secondary: Color = BlocketWhite,

    override val textPrimary: Color = Color.Black,

    override val textSecondary: Color = Gray700,

    override val textLink: Color = Gray800,

    override val textTips: Color = Gray100,

    override val iconPrimary: Color = Gray800,

    override val backgroundPrimary: Color = BlocketWhite,

    override val surfacePrimary: Color = BlocketWhite,

    override val surfaceTips: Color = Blue50,

    override val detailPrimary: Color = Bluegray300,

    override val detailSecondary: Color = Gray400,

    override val stepper: Color = Red400,

    override val feedbackOption: Color = Blue700
) : TrustColors
