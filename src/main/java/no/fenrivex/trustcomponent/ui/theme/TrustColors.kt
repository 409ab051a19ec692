/*
 * Defines the color slots that every trust palette must fill; components read them through
 * TrustTheme.colors. @Immutable promises Compose that an implementation's values never change
 * after creation, so readers can skip recomposition when they get the same instance again.
 */
package no.fenrivex.trustcomponent.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
interface TrustColors {
    val backgroundPrimary: Color
    val detailPrimary: Color
    val detailSecondary: Color
    val feedbackOption: Color
    val iconPrimary: Color
    val primary: Color
    val secondary: Color
    val stepper: Color
    val surfacePrimary: Color
    val surfaceTips: Color
    val textLink: Color
    val textPrimary: Color
    val textSecondary: Color
    val textTips: Color
}
