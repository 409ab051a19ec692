/*
 * Supplies a dark color palette for TrustColors, with a default for every role so the palette can
 * be built with no arguments.
 */
package no.fenrivex.trustcomponent.ui.theme.blocket

import androidx.compose.ui.graphics.Color
import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * As a data class, copy can override single roles. Several roles share defaults: primary and
 * feedbackOption are both Blue700, secondary and backgroundPrimary are both Gray900, and
 * textPrimary and textLink are both BlocketWhite.
 */
data class BlocketDarkTrustColors(
    override val primary: Color = Blue700,
    override val secondary: Color = Gray900,

    override val textPrimary: Color = BlocketWhite,
    override val textSecondary: Color = Gray500,
    override val textTips: Color = Color.Black,
    override val textLink: Color = BlocketWhite,

    override val iconPrimary: Color = Gray400,

    override val backgroundPrimary: Color = Gray900,

    override val surfacePrimary: Color = Gray800,
    override val surfaceTips: Color = Blue100,

    override val detailPrimary: Color = Bluegray300,
    override val detailSecondary: Color = Gray700,

    override val stepper: Color = Red400,
    override val feedbackOption: Color = Blue700,

    ) : TrustColors
