/*
 * Supplies a dark-palette TrustColors in which every color role defaults to a fixed color constant
 * and any role can be overridden through the constructor or copy.
 */
package no.fenrivex.trustcomponent.ui.theme.finn

import androidx.compose.ui.graphics.Color
import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * Because textTips defaults to the textPrimary parameter, passing only a different textPrimary
 * changes both colors unless textTips is also given.
 */
internal data class FinnDarkTrustColors(
    override val primary: Color = DarkCtaBlue,
    override val secondary: Color = FinnMilk,
    override val textPrimary: Color = FinnMilk,
    override val textSecondary: Color = DarkTextSecondary,
    override val textLink: Color = FinnDarkPrimaryBlue,
    override val textTips: Color = textPrimary,
    override val iconPrimary: Color = FinnMilk,
    override val backgroundPrimary: Color = DarkBgPrimary,
    override val surfacePrimary: Color = DarkBgSecondary,
    override val surfaceTips: Color = DarkBgSecondary,
    override val detailPrimary: Color = FinnSardine,
    override val detailSecondary: Color = DarkTextSecondary,
    override val stepper: Color = DarkCtaBlue,
    override val feedbackOption: Color = DarkCtaBlue,
) : TrustColors
