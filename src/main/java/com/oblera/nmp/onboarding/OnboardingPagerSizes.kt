/*
 * Holds fixed and theme-based page dimensions, plus two composables that measure the longest title
 * and the longest body text at the pager's text width. This lets a page reserve enough height for
 * any page. Both composables measure at the screen width minus horizontal padding on each side.
 * They cache the measured pixel height with remember, keyed on the text, width, style and
 * measurer, then convert it back to dp and add the matching top padding.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.FinnTheme
import kotlin.math.roundToInt

internal object OnboardingPagerSizes {

    val totalHeightWithoutText: Dp
        /**
         * Excludes text heights, which come from rememberTitleHeight and rememberBodyHeight.
         */
        @Composable get() = imageHeight + bottomPadding

    @Composable
    fun rememberBodyHeight(longestBody: String): Dp {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        val body = FinnTheme.typography.body

        // Text is wrapped at screen width minus horizontalPadding on both sides, converted to pixels. For
        // example, 336dp left after padding at density 2.0 gives maxWidth 672.
        val measureWidth = with(density) {
            val screenWidth = configuration.screenWidthDp.dp
            val modifiedWidth = (screenWidth - horizontalPadding * 2)
            modifiedWidth.toPx().roundToInt()
        }
        val measurer = rememberTextMeasurer()

        val heights = remember(longestBody, measureWidth, body, measurer) {
            // The height of a single-space line is added on top of the longest body height, so the
            // result gets one extra line's worth of space.
            val height = measurer.measure(" ", body, constraints = Constraints(maxWidth = measureWidth), density = density).size.height
            val heighest = measurer.measure(longestBody, body, constraints = Constraints(maxWidth = measureWidth), density = density).size.height
            height to heighest
        }

        return with(density) {
            // Example: a 40px space line and a 200px longest body at density 2.0 give 20dp +
            // 100dp, plus bodyTopPadding.
            heights.second.toDp() + heights.first.toDp() + bodyTopPadding
        }
    }

    @Composable
    fun rememberTitleHeight(longestTitle: String): Dp {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        val measurer = rememberTextMeasurer()
        val title3Strong = FinnTheme.typography.title3Strong
        val measureWidth = with(density) {
            val screenWidth = configuration.screenWidthDp.dp
            val modifiedWidth = (screenWidth - horizontalPadding * 2)
            modifiedWidth.toPx().roundToInt()
        }
        val longestHeight = remember(longestTitle, measureWidth, title3Strong, measurer) {
            // Only the longest title is measured. No extra blank line is added here, unlike the
            // body measurement.
            measurer.measure(longestTitle, title3Strong, constraints = Constraints(maxWidth = measureWidth)).size.height
        }
        return with(density) {
            longestHeight.toDp() + titleTopPadding
        }
    }

    val horizontalPadding: Dp
        @Composable get() = FinnTheme.dimensions.paddingMediumLarge

    val bottomPadding: Dp
        @Composable get() = 60.dp

    val imageHeight: Dp
        @Composable get() = 200.dp

    val imageWidth: Dp
        @Composable get() = 342.dp

    val bodyTopPadding: Dp
        @Composable get() = FinnTheme.dimensions.paddingXSmall

    val titleTopPadding: Dp
        @Composable get() = FinnTheme.dimensions.paddingMedium
}
