/*
 * Draws a centered row of dots, one per page, marking the pager's current page. The row sits on a
 * vertical gradient that fades from nearly transparent to the theme background. All sizes come
 * from OnboardingIndicatorSizes.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import theme.FinnTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun OnboardingPagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    pageCount: Int
) {
    // Gradient stops run top to bottom at 10%, 80% and 90% opacity, then fully opaque background,
    // so content behind the top of the row shows through.
    val colors = listOf(
        FinnTheme.warpColors.background.default.copy(alpha = 0.1f),
        FinnTheme.warpColors.background.default.copy(alpha = 0.8f),
        FinnTheme.warpColors.background.default.copy(alpha = 0.9f),
        FinnTheme.warpColors.background.default
    )
    Row(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(brush = Brush.verticalGradient(colors))
            .padding(bottom = OnboardingIndicatorSizes.indicatorContainerBottomPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Dot index it runs 0 until pageCount. The dot equal to currentPage is drawn solid, black
        // on light themes and white on dark; the rest use the same color at 30% alpha.
        repeat(pageCount) {
            val color = if (pagerState.currentPage == it) {
                if (FinnTheme.colors.isLight) Color.Black else Color.White
            } else {
                (
                    if (FinnTheme.colors.isLight) {
                        Color.Black
                    } else {
                        Color.White
                    }
                    ).copy(alpha = 0.3f)
            }
            // Padding comes before clip and background, so only an indicatorSize circle is filled
            // and the padding around it stays transparent.
            Box(
                modifier = Modifier
                    .padding(OnboardingIndicatorSizes.indicatorPadding)
                    .clip(CircleShape)
                    .background(color)
                    .size(OnboardingIndicatorSizes.indicatorSize)
            )
        }
    }
}
