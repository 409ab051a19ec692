/*
 * Shows a paged onboarding walkthrough, either in a full-height modal bottom sheet or in a fading
 * dialog. Each of the two wrapper composables holds a pager state and a coroutine scope, and
 * passes close, back and next callbacks into one shared layout. The layout draws each item's
 * image, title and body, a dot indicator and the buttons. It decides which callback a button fires
 * from the current page, while the wrapper decides how paging is animated and how the container is
 * dismissed.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.util.compose.rememberTextHeight
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps the shared layout in a modal bottom sheet whose height is computed once, so the sheet
 * keeps one size for every page.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPagerApi::class)
@Composable
internal fun OnboardingBottomSheet(
    onClose: () -> Unit,
    onboardingItems: List<OnboardingItem>
) {
    // With skipPartiallyExpanded = true the sheet has no half-open state and opens fully expanded.
    val rememberModalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val pagerState = rememberPagerState(initialPage = 0)
    val coroutineScope = rememberCoroutineScope()
    // The longest title and body are picked by character count, not by rendered width. On an empty
    // list maxByOrNull returns null, and toString then passes the text "null" on to be measured.
    val longestTitle = onboardingItems.map { stringResource(it.title) }.maxByOrNull { it.length }
    val longestTextBody = onboardingItems.map { stringResource(it.body) }.maxByOrNull { it.length }
    // The height sums fixed theme spacings, a 220.dp allowance and the rememberTextHeight results
    // for the longest title and body. Every page gets this same height, so paging does not resize
    // the sheet.
    val textModalHeight = WarpTheme.dimensions.space16 +
            220.dp +
            rememberTextHeight(longestTitle.toString(), WarpTheme.dimensions.space2, WarpTheme.typography.title3) +
            rememberTextHeight(longestTextBody.toString(), WarpTheme.dimensions.space05, WarpTheme.typography.body) +
            WarpTheme.dimensions.space10
    // The same colour is used as container and content colour, and for the layout's rounded
    // background below.
    val background = WarpTheme.colors.background.default

    // Setting dragHandle = null draws the sheet without a handle. The close callback launches
    // hide() and calls onClose() right away, without waiting for the hide to finish.
    ModalBottomSheet(
        onDismissRequest = onClose,
        modifier = Modifier,
        sheetState = rememberModalBottomSheetState,
        shape = RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius4,
            topEnd = WarpTheme.dimensions.borderRadius4
        ),
        containerColor = background,
        contentColor = background,
        dragHandle = null,
        content = {
            OnboardingSheetLayout(
                modifier = Modifier
                    .height(textModalHeight)
                    .fillMaxWidth()
                    .background(
                        background,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                    ),
                buttonModifier = Modifier.weight(weight = 1f),
                onboardingItems = onboardingItems,
                pagerState = pagerState,
                onClose = {
                    coroutineScope.launch { rememberModalBottomSheetState.hide() }
                    onClose()
                },
                onBack = {
                    coroutineScope.launch {
                        // The layout calls onBack only when currentPage is above 0, because page 0
                        // sends the first button to onClose. The target page therefore never drops
                        // below 0.
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                },
                onNext = {
                    coroutineScope.launch {
                        // The layout calls onNext only when the pager is not on its last page, so
                        // currentPage + 1 stays below the page count.
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            )
        }
    )
}

/**
 * Shared page content for both the sheet and the dialog. Size comes from the caller's modifier.
 * buttonModifier is the base for both buttons, so the sheet's weight of 1f splits the button row
 * between them, while the dialog leaves it at the default.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingSheetLayout(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    onboardingItems: List<OnboardingItem>,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit
) {
    // verticalScroll lets the content scroll when it is taller than the height the caller's
    // modifier gives it.
    Column(
        modifier = modifier
            .padding(WarpTheme.dimensions.space2)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The click is handled by IconButton.
        IconButton(
            onClick = onClose, modifier = Modifier.align(Alignment.End)
        ) { WarpIcon(icon = WarpIconResources.close) }

        // The pager gets one page per item, and each page indexes onboardingItems by its page
        // number, so count must match the list size.
        HorizontalPager(
            count = onboardingItems.size,
            state = pagerState,
            verticalAlignment = Alignment.Top,
        ) { page ->
            Column(
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space3)
                    .padding(bottom = WarpTheme.dimensions.space3),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // FillWidth scales the image to the full width, and its height follows the image's
                // aspect ratio.
                Image(
                    painter = painterResource(id = onboardingItems[page].image),
                    contentDescription = stringResource(id = onboardingItems[page].imageDescription),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // Marking the title as a heading lets accessibility services navigate by it.
                WarpText(
                    text = stringResource(id = onboardingItems[page].title),
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space2)
                        .semantics { heading() },
                    style = WarpTextStyle.Title3,
                    textAlign = TextAlign.Center
                )
                WarpText(
                    text = stringResource(id = onboardingItems[page].body),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                    textAlign = TextAlign.Center,
                )
            }
        }

        // The weighted spacer takes the leftover height and pushes the indicator and buttons
        // toward the bottom.
        Spacer(Modifier.weight(1f))
        // The gradient runs from an almost transparent background colour to a fully opaque one,
        // behind the dots.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            WarpTheme.colors.background.default.copy(alpha = 0.1f),
                            WarpTheme.colors.background.default.copy(alpha = 0.8f),
                            WarpTheme.colors.background.default.copy(alpha = 0.9f),
                            WarpTheme.colors.background.default,
                        )
                    )
                )
                .padding(bottom = WarpTheme.dimensions.space15),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Draws one dot per item and colours only the current page's dot as primary. For
            // example, with 3 items on page 1, the middle dot is highlighted.
            repeat(onboardingItems.size) {
                val color =
                    if (pagerState.currentPage == it) WarpTheme.colors.border.primary else WarpTheme.colors.border.default
                Box(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space025)
                        .clip(CircleShape)
                        .background(color)
                        .size(WarpTheme.dimensions.space1)
                )
            }
        }

        // On page 0 the first button is labelled as skip, on any later page as back. The back
        // label comes from the resources of another package.
        val firstButtonTextResId =
            if (pagerState.currentPage == 0) R.string.onboarding_skip_button else no.fenrivex.dna.R.string.back
        // The second button reads as done on the last page and as continue on every other page.
        val lastButtonTextResId = if (pagerState.isLast()) R.string.onboarding_done_button
        else R.string.onboarding_continue_button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The first button is hidden on the last page. With a single item, page 0 is also the
            // last page, so only the done button appears and skip is never offered.
            if (!pagerState.isLast()) {
                WarpButton(
                    text = stringResource(firstButtonTextResId),
                    onClick = { if (pagerState.currentPage == 0) onClose() else onBack() },
                    modifier = buttonModifier
                        .padding(start = WarpTheme.dimensions.space2)
                        .padding(bottom = WarpTheme.dimensions.space2),
                    style = WarpButtonStyle.Secondary
                )
            }

            // The same button closes on the last page and pages forward otherwise. This is why
            // onNext never runs past the end.
            WarpButton(
                text = stringResource(lastButtonTextResId),
                onClick = { if (pagerState.isLast()) onClose() else onNext() },
                modifier = buttonModifier
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .padding(bottom = WarpTheme.dimensions.space2)
            )
        }

    }
}

/**
 * Shows the shared layout in a dialog that fades in when first shown and fades out before
 * reporting the close.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingDialog(
    onClose: () -> Unit,
    onboardingItems: List<OnboardingItem>,
) {

    val pagerState = rememberPagerState(initialPage = 0)
    val coroutineScope = rememberCoroutineScope()

    // The transition state starts invisible, and the target is then set to visible during
    // composition. AnimatedVisibility therefore plays the fade-in instead of appearing at once.
    val animatedVisibleState = remember { MutableTransitionState(false) }
    animatedVisibleState.targetState = true

    // A back press or an outside tap calls onClose directly, without going through the fade-out
    // below.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Both fades last 200 ms, a duration the close callback relies on.
        AnimatedVisibility(
            visibleState = animatedVisibleState,
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(200))
        ) {
            OnboardingSheetLayout(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(
                        WarpTheme.colors.background.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                    ),
                onboardingItems = onboardingItems,
                pagerState = pagerState,
                onClose = {
                    coroutineScope.launch {
                        // Starts the fade-out, waits 200 ms to match the exit tween, and only then
                        // calls onClose. This keeps the dialog from being removed while the
                        // animation is still running.
                        animatedVisibleState.targetState = false
                        delay(200L)
                        onClose()
                    }

                },
                onBack = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                },
                onNext = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            )
        }

    }
}

/**
 * Compares against the last index. With pageCount 3, the last page is index 2. With pageCount 0,
 * the last index is -1, so this is false for any current page.
 */
@OptIn(ExperimentalPagerApi::class)
private fun PagerState.isLast() = currentPage == pageCount - 1
