/*
 * Derives the onboarding top bar sizes from theme dimensions; each getter is @Composable, so read
 * them during composition.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import theme.FinnTheme

object OnboardingTopSizes {
    /**
     * Button height plus the padding above and below it.
     */
    val totalHeight @Composable get() = buttonHeight + (buttonPadding * 2)
    val buttonPadding @Composable get() = FinnTheme.dimensions.paddingXSmall
    val buttonHeight @Composable get() = FinnTheme.dimensions.btnRegularMinHeight
}
