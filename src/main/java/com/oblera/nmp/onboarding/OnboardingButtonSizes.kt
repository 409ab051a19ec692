/*
 * Supplies the onboarding button's height and paddings from FinnTheme dimensions through
 * composable getters, so they can only be read during composition; totalHeight adds the button
 * height and bottom padding to give the vertical space the button takes up.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import theme.FinnTheme

object OnboardingButtonSizes {
    val buttonHeight: Dp
        @Composable
        get() = FinnTheme.dimensions.btnRegularMinHeight
    val buttonBottomPadding: Dp
        @Composable
        get() = FinnTheme.dimensions.paddingMedium
    val buttonHorizontalPadding: Dp
        @Composable
        get() = FinnTheme.dimensions.paddingMedium
    val totalHeight: Dp
        @Composable
        get() = buttonHeight + buttonBottomPadding
}
