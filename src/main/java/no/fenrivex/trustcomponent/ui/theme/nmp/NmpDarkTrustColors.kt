/*
 * Holds one Color for each TrustColors role as an immutable data class, so instances with equal
 * colors compare equal and copy() can change single roles.
 */
package no.fenrivex.trustcomponent.ui.theme.nmp

import androidx.compose.ui.graphics.Color
import no.fenrivex.trustcomponent.ui.theme.TrustColors

/**
 * The fields match NmpTrustColors one for one, but as a separate data class it never compares
 * equal to an NmpTrustColors, even with identical colors.
 */
internal data class NmpDarkTrustColors(
    override val primary: Color,
    override val secondary: Color,
    override val textPrimary: Color,
    override val textSecondary: Color,
    override val textLink: Color,
    override val textTips: Color,
    override val iconPrimary: Color,
    override val backgroundPrimary: Color,
    override val surfacePrimary: Color,
    override val surfaceTips: Color,
    override val detailPrimary: Color,
    override val detailSecondary: Color,
    override val stepper: Color,
    override val feedbackOption: Color,
) : TrustColors
