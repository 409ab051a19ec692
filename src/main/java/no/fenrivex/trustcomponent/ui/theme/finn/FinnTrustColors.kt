/*
 * Supplies the light Finn colour scheme as a TrustColors implementation, giving each colour role a
 * default drawn from the Finn palette constants.
 */
package no.fenrivex.trustcomponent.ui.theme.finn

import androidx.compose.ui.graphics.Color
import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * copy() can replace single roles; textTips defaults to whatever textPrimary receives, so
 * overriding textPrimary alone also recolours tips.
 */
data class FinnTrustColors(
    override val primary: Color = FinnPrimaryBlue,
    override val secondary: Color = FinnMilk,
    override val textPrimary: Color = FinnLicorice,
    override val textSecondary: Color = FinnStone,
    override val textLink: Color = FinnPrimaryBlue,
    override val textTips: Color = textPrimary,
    override val iconPrimary: Color = FinnStone,
    override val backgroundPrimary: Color = FinnMilk,
    override val surfacePrimary: Color = FinnIce,
    override val surfaceTips: Color = FinnIce,
    override val detailPrimary: Color = FinnSardine,
    override val detailSecondary: Color = FinnStone,
    override val stepper: Color = FinnPrimaryBlue,
    override val feedbackOption: Color = FinnPrimaryBlue,
) : TrustColors
