/*
 * Draws the bar above the onboarding pager, with a back arrow on the left and a skip button on the
 * right that calls onClose. The caller's PagerState decides the arrow's visibility, so it appears
 * or disappears as the pager changes page. Both callbacks are passed in, so the caller handles
 * paging and closing.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.PagerState
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import theme.FinnTheme

@Composable
fun OnboardingTopBar(
    modifier: Modifier = Modifier,
    onboardingState: OnboardingState,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Page 0 has no earlier page to return to, so the arrow is left out there.
        if (pagerState.currentPage > 0) {
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onBack
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    tint = FinnTheme.colors.accentPrimary,
                    contentDescription = null
                )
            }
        }

        // Uses the same padding that OnboardingTopSizes.totalHeight counts on both sides, so the
        // bar height matches this button.
        FinnBorderlessButton(
            modifier = Modifier.padding(OnboardingTopSizes.buttonPadding).align(Alignment.CenterEnd),
            style = ButtonStyle.Primary(),
            text = stringResource(onboardingState.skipLabel),
            onClick = onClose
        )
    }
}
