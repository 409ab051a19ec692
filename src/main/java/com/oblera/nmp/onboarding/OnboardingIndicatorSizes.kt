/*
 * Dot indicator dimensions, each read from the current theme's spacing scale through a composable
 * getter.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import theme.FinnTheme

internal object OnboardingIndicatorSizes {

    val totalHeight: Dp
        /**
         * One dot plus its padding above and below, plus the row's bottom padding.
         */
        @Composable get() = indicatorSize + indicatorPadding * 2 + indicatorContainerBottomPadding

    val indicatorSize: Dp
        @Composable get() = FinnTheme.dimensions.paddingSmall

    val indicatorPadding: Dp
        @Composable get() = FinnTheme.dimensions.paddingMicro

    val indicatorContainerBottomPadding: Dp
        @Composable get() = FinnTheme.dimensions.paddingMediumSmall
}
