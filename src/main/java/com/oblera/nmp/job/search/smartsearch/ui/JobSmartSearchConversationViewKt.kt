/*
 * Renders the smart search chat screen: a scrolling list of past exchanges with a footer, then
 * either an input field or a reset prompt once the conversation holds ten or more entries.
 * ConversationScreen reads everything from JobSmartSearchState and reports user actions through
 * callbacks, while a modal bottom sheet for the summary is fed by a view model resolved from the
 * current ViewModelStoreOwner. A response goes through SmartSearchResponseItem in stages: its
 * model text is typed out word by word, then recommendation cards are staggered in, and after that
 * the cards are drawn statically with a load-more button that reveals them ten at a time. Each
 * stage reports its end through a callback only after its own delays have run out.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.JobSmartSearchUtils
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchItem
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationScreen(
    modifier: Modifier = Modifier,
    state: JobSmartSearchState,
    lazyListState: LazyListState,
    aiSummarySheetState: SheetState,
    showAISummary: (
        marketItemId: Long,
        title: String,
        isAssistantItem: DataSource,
    ) -> Unit,
    hideAISummary: () -> Unit,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
    onLastConversationTypewriterEffectShown: () -> Unit,
    onOpenAdClick: (itemId: String, listingId: Long) -> Unit,
    onAnimationsFinished: () -> Unit,
    onLoadMoreClicked: (conversationIndex: Int) -> Unit,
    onUserRetryLastInputClick: () -> Unit,
    onResetConversationClick: () -> Unit,
) {
    // Passed down to the history rows and the footer; recommendation cards need it to turn publish
    // timestamps into relative time text.
    val context = LocalContext.current

    // checkNotNull throws an IllegalStateException with this message when no owner is present in
    // composition, so the screen fails at once instead of creating a view model without an owner.
    // Both the sheet content and every history row get this same instance.
    val conversationViewModel =
        koinViewModel<JobSmartSearchViewModel>(
            viewModelStoreOwner =
                checkNotNull(
                    LocalViewModelStoreOwner.current,
                ) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
        )

    // Back presses are taken here only while the summary sheet is visible, and they close it; at
    // other times the press goes to whatever handler comes next.
    BackHandler(
        enabled = aiSummarySheetState.isVisible,
        onBack = hideAISummary,
    )

    // The sheet is composed only while its state reports visible, so a hidden sheet contributes
    // nothing to the layout.
    if (aiSummarySheetState.isVisible) {
        // Only the top corners are rounded, so the sheet sits flush against the bottom edge of the
        // screen.
        ModalBottomSheet(
            onDismissRequest = hideAISummary,
            sheetState = aiSummarySheetState,
            shape =
                RoundedCornerShape(
                    topStart = WarpTheme.dimensions.borderRadius3,
                    topEnd = WarpTheme.dimensions.borderRadius3,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                ),
            containerColor = WarpTheme.colors.background.default,
            tonalElevation = WarpTheme.dimensions.shadowSmall,
        ) {
            FinnTheme {
                ConversationSheetContent(
                    conversationViewModel,
                    onOpenAdClick,
                    hideAISummary,
                )
            }
        }
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.subtle),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives the list all the height left over after the input field or the reset
        // view, which keeps those controls pinned below the list.
        LazyColumn(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            state = lazyListState,
            // Prevents users from manually scrolling the list while the typewriter effect is shown
            userScrollEnabled = !state.isTypeWriterEffectToBeShown,
        ) {
            // Each row receives the whole history as well as its own index and input, so it can
            // look at neighbouring entries while it renders.
            itemsIndexed(state.inputHistory) { index, input ->
                ConversationHistoryItem(
                    inputHistory = state.inputHistory,
                    state = state,
                    context = context,
                    onLastConversationTypewriterEffectShown = onLastConversationTypewriterEffectShown,
                    onLoadMoreClicked = onLoadMoreClicked,
                    onAnimationsFinished = onAnimationsFinished,
                    onUserRetryLastInputClick = onUserRetryLastInputClick,
                    conversationViewModel = conversationViewModel,
                    showAISummary = showAISummary,
                    index = index,
                    input = input,
                )
            }

            // The footer is a single trailing item after all history rows, so it scrolls together
            // with the conversation instead of staying fixed.
            item {
                ConversationFooter(
                    state = state,
                    context = context,
                )
            }
        }

        // The limit is checked on conversation, not on inputHistory. With nine entries the user
        // can still type; at ten the input field is replaced by the reset prompt.
        if (state.conversation.size >= 10) {
            ForceResetView(
                onResetConversationClick = onResetConversationClick,
            )
        } else {
            InputField(
                modifier =
                    Modifier
                        .padding(bottom = WarpTheme.dimensions.space2),
                inputValue = state.inputValue,
                onInputChanged = onInputChanged,
                onSendInputClicked = onSendInputClicked,
            )
        }
    }
}

/**
 * Centers a utility-style button across the full width. The button's own align(Alignment.Center)
 * overrides the Box's TopStart content alignment.
 */
@Composable
fun LoadMoreButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        WarpButton(
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center),
            style = WarpButtonStyle.Utility,
        ) {
            WarpText(
                stringResource(
                    R.string.smart_search_load_more,
                ),
            )
        }
    }
}

/**
 * Adds the given cards one by one with growing delays, lets each fade and slide in, then calls
 * onAnimationFinished once the last card's animation should be over.
 */
@Composable
fun AnimatedRecommendations(
    modifier: Modifier = Modifier,
    context: Context,
    recommendationListToBeShown: List<SmartSearchItem>,
    onItemClicked: (
        marketItemId: Long,
        title: String,
        isAssistantItem: DataSource,
    ) -> Unit,
    onAnimationFinished: () -> Unit,
) {
    // Remembered across recompositions, so cards that have already been added stay visible; the
    // effect below clears the list each time it restarts.
    val displayedItems = remember { mutableStateListOf<SmartSearchItem>() }

    // Keyed on the list, so passing a list that is not equal to the previous one cancels the
    // running stagger and starts again from empty.
    LaunchedEffect(recommendationListToBeShown) {
        displayedItems.clear()
        val staggerDelay = 50L
        val animationDuration = 500L

        // The delays add up, because each one is awaited in turn. With a 50 ms step, items 0 to 3
        // appear at 0, 50, 150 and 300 ms, or 50·n(n-1)/2 ms for item n.
        recommendationListToBeShown.forEachIndexed { index, item ->
            delay(index * staggerDelay)
            displayedItems.add(item)
        }
        // Notify that the animation finished after all items have been staggered and animated.
        delay((staggerDelay * (recommendationListToBeShown.size - 1)) + animationDuration)
        // Reached only if the coroutine was not cancelled by a new list or by leaving composition,
        // so an interrupted stagger never reports that it finished.
        onAnimationFinished()
    }

    Column(modifier) {
        displayedItems.forEach { recommendation ->
            var visible by remember(recommendation.itemId) { mutableStateOf(false) }
            LaunchedEffect(recommendation.itemId) { visible = true }
            AnimatedVisibility(
                visible = visible,
                enter =
                    fadeIn(animationSpec = tween(durationMillis = 500)) +
                        slideInVertically(
                            initialOffsetY = { fullHeight -> fullHeight / 2 },
                            animationSpec = tween(durationMillis = 500),
                        ),
            ) {
                SmartSearchRecommendationItem(
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
                    context = context,
                    item = recommendation,
                    onItemClicked = onItemClicked,
                )
            }
        }
    }
}

/**
 * Shows a retry prompt under the conversation; the button calls onRetryLastInputClicked directly
 * and keeps no state of its own.
 */
@Composable
fun ErrorMidConversation(
    modifier: Modifier = Modifier,
    onRetryLastInputClicked: () -> Unit,
) {
    Column(
        modifier =
            modifier
                .padding(
                    top = WarpTheme.dimensions.space2,
                ),
    ) {
        WarpText(
            stringResource(R.string.smart_search_an_error_has_occured_retry),
            color = WarpTheme.colors.text.subtle,
        )

        WarpButton(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            onClick = onRetryLastInputClicked,
            style = WarpButtonStyle.Primary,
        ) {
            WarpText(
                text = stringResource(R.string.smart_search_try_again),
            )
        }
    }
}

/**
 * Takes the place of the input field once the conversation limit is reached, and offers only a
 * reset action.
 */
@Composable
fun ForceResetView(
    modifier: Modifier = Modifier,
    onResetConversationClick: () -> Unit,
) {
    Column(
        modifier =
            modifier
                .padding(
                    vertical = WarpTheme.dimensions.space2,
                ),
    ) {
        WarpText(
            text = stringResource(R.string.smart_search_conversation_limit),
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
        )

        WarpButton(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            onClick = onResetConversationClick,
            style = WarpButtonStyle.Primary,
        ) {
            WarpText(
                text = stringResource(R.string.smart_search_reset_the_chat),
            )
        }
    }
}

/**
 * A small secondary-colored spinner with a loading label beside it, centered vertically in a row.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(WarpTheme.dimensions.icon.small),
            color = WarpTheme.colors.icon.secondary,
        )
        WarpText(
            stringResource(R.string.smart_search_loading),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
        )
    }
}

/**
 * Draws the user's message as a bubble aligned to the right end of the row.
 */
@Composable
fun UserInputItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed spacer keeps at least space6 of gap on the left, and the weighted spacer after
        // it pushes the bubble to the right end whatever its length.
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space6))
        Spacer(modifier = Modifier.weight(1f))
        WarpText(
            text = text,
            modifier =
                Modifier
                    .background(
                        color = WarpTheme.colors.background.default,
                        shape = WarpTheme.shapes.roundedMedium,
                    ).padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1,
                    ),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Draws one model reply: either an error message, or the reply text followed by its
 * recommendations, paged ten at a time.
 */
@Composable
fun SmartSearchResponseItem(
    modifier: Modifier = Modifier,
    context: Context,
    model: JobSmartSearchConversationModel,
    showRecommendations: Boolean,
    animateText: Boolean,
    onLastConversationTypewriterEffectShown: () -> Unit,
    onItemClicked: (
        marketItemId: Long,
        title: String,
        isAssistantItem: DataSource,
    ) -> Unit,
    onLoadMoreClicked: () -> Unit,
    onAnimationsFinished: () -> Unit,
) {
    // Both flags are remembered per instance. isRecommendationsVisible becomes true only when the
    // staggered animation reports that it finished, and from then on the cards are drawn
    // statically.
    var isTypingFinished by remember { mutableStateOf(false) }
    var isRecommendationsVisible by remember { mutableStateOf(false) }

    // An error reply shows only the fixed error text, without any recommendations or load-more
    // button.
    if (model.isError) {
        SmartSearchErrorResponseItem(modifier = modifier)
    } else {
        // Each load-more click adds a page of ten: a count of 0 shows 10 cards, and a count of 1
        // shows 20.
        val visibleItemCount = (model.loadMoreClickCount + 1) * 10
        // With 14 items and a count of 0, this takes 10 and the button appears because 14 > 10.
        // With a count of 1, 20 is capped to 14, all cards show and the button is hidden.
        val itemsToShow =
            model.items.take(
                visibleItemCount.coerceAtMost(model.items.size),
            )

        if (animateText) {
            TypewriterText(
                modifier =
                    modifier
                        .padding(bottom = WarpTheme.dimensions.space2),
                fullText = model.history.modelText,
                onLastConversationTypewriterEffectShown = onLastConversationTypewriterEffectShown,
            )
        } else {
            // Typing counts as finished at once when the text is shown without animation. Inside
            // this composable this is the only place the flag is set to true.
            isTypingFinished = true
            AnimationlessTypewriterText(
                modifier =
                    modifier
                        .padding(bottom = WarpTheme.dimensions.space2),
                text = model.history.modelText,
            )
        }

        // There are three cases. The first is the staggered entrance, shown once typing is
        // finished and before the animation has completed. The second renders nothing while typing
        // is still pending. The third renders the cards statically, which includes replies with
        // showRecommendations false.
        if (showRecommendations && isTypingFinished && !isRecommendationsVisible) {
            AnimatedRecommendations(
                context = context,
                recommendationListToBeShown = itemsToShow,
                onItemClicked = onItemClicked,
                onAnimationFinished = {
                    isRecommendationsVisible = true
                    onAnimationsFinished()
                },
            )
        } else if (showRecommendations && !isRecommendationsVisible) {
            // Do nothing meanwhile recommendations wait its turn to be shown.
        } else {
            // The load-more button exists only in this static branch, so it never appears during
            // the typewriter or stagger stages.
            itemsToShow.forEach { item ->
                SmartSearchRecommendationItem(
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
                    context = context,
                    item = item,
                    onItemClicked = onItemClicked,
                )
            }
            if (model.items.size > visibleItemCount) {
                LoadMoreButton(
                    modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                    onClick = onLoadMoreClicked,
                )
            }
        }
    }
}

/**
 * Reveals fullText one space-separated word at a time and calls
 * onLastConversationTypewriterEffectShown after the last word has had time to fade in.
 */
@Composable
fun TypewriterText(
    modifier: Modifier = Modifier,
    fullText: String,
    typingDelay: Long = 100L,
    animationDuration: Long = 500L,
    onLastConversationTypewriterEffectShown: () -> Unit,
) {
    // Splitting on a single space means two spaces in a row produce an empty word. That word still
    // costs one typing tick and renders as a lone space.
    val words = fullText.split(" ")

    var visibleWordsCount by remember { mutableIntStateOf(0) }

    // Keyed on fullText, so new text resets the count to zero and starts typing again. Five words
    // take 5·100 = 500 ms, and the callback fires about 500 ms later, at roughly 1000 ms.
    LaunchedEffect(fullText) {
        visibleWordsCount = 0
        words.forEachIndexed { index, _ ->
            delay(typingDelay)
            visibleWordsCount = index + 1
        }
        // Holds back the callback for one fade duration, so the last word can finish appearing
        // first.
        delay(animationDuration)
        onLastConversationTypewriterEffectShown()
    }

    // FlowRow wraps the word pieces onto new lines, so the text reflows like a paragraph while it
    // grows.
    @OptIn(ExperimentalLayoutApi::class)
    FlowRow(modifier = modifier.wrapContentWidth()) {
        words.forEachIndexed { index, word ->
            // Determine if this word should be visible
            if (index < visibleWordsCount) {
                AnimatedVisibility(
                    visible = true,
                    enter =
                        fadeIn(
                            animationSpec = tween(durationMillis = animationDuration.toInt()),
                        ),
                ) {
                    WarpText(
                        text = "$word ",
                        modifier =
                            Modifier.padding(
                                bottom = WarpTheme.dimensions.space05,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Uses the same split and the same trailing-space pieces as TypewriterText but with no delays, so
 * the finished text wraps exactly as the animated version does.
 */
@Composable
fun AnimationlessTypewriterText(
    modifier: Modifier = Modifier,
    text: String,
) {
    @OptIn(ExperimentalLayoutApi::class)
    FlowRow(modifier = modifier.wrapContentWidth()) {
        val words = text.split(" ")

        words.forEach { word ->
            WarpText(
                modifier =
                    Modifier.padding(
                        bottom = WarpTheme.dimensions.space05,
                    ),
                text = "$word ",
            )
        }
    }
}

/**
 * Shows a fixed error message and passes the caller's modifier straight through.
 */
@Composable
fun SmartSearchErrorResponseItem(modifier: Modifier = Modifier) {
    WarpText(
        text = stringResource(R.string.smart_search_error_message),
        modifier = modifier,
    )
}

/**
 * A clickable job card. A tap reports the item's itemId, heading and source to onItemClicked.
 */
@Composable
fun SmartSearchRecommendationItem(
    modifier: Modifier = Modifier,
    context: Context,
    item: SmartSearchItem,
    onItemClicked: (
        marketItemId: Long,
        title: String,
        isAssistantItem: DataSource,
    ) -> Unit,
) {
    Card(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable {
                    onItemClicked(
                        item.itemId,
                        item.heading,
                        item.source,
                    )
                },
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = WarpTheme.dimensions.shadowSmall,
            ),
    ) {
        Column(
            modifier =
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space1,
                    bottom = WarpTheme.dimensions.space2,
                ),
        ) {
            Row(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The logo box is drawn only when logoUrl is non-null; otherwise the title column
                // starts at the card's left padding.
                item.logoUrl?.let { imageUrl ->
                    ItemImage(
                        imageUrl = imageUrl,
                        modifier =
                            Modifier
                                .size(WarpTheme.dimensions.space8)
                                .padding(end = WarpTheme.dimensions.space1),
                    )
                }
                // weight(1f) lets the title and company take the width that remains, which keeps
                // the favorite button at the row's end even with long text.
                Column(modifier = Modifier.weight(1f)) {
                    WarpText(
                        text = item.heading,
                        style = WarpTextStyle.BodyStrong,
                        maxLines = 2,
                        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    )
                    WarpText(
                        text = item.companyName,
                        style = WarpTextStyle.Body,
                        maxLines = 2,
                    )
                }
                // The item's itemId is used as the favorite's ad id, with tracking tagged with the
                // job market vertical. Align Top keeps the button level with the heading rather
                // than centered in the row.
                FavoriteButton(
                    modifier = Modifier.align(Alignment.Top),
                    adId = item.itemId,
                    type = FavoriteItemType.AD,
                    trackingData =
                        FavoritesTrackingParams(
                            vertical =
                                PulseVertical(
                                    MarketType.JOB.value,
                                ),
                        ),
                )
            }
            // Heading, company and subheading are each capped at two lines, so long texts cannot
            // make one card much taller than the others.
            WarpText(
                text = item.subheading,
                maxLines = 2,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
            )
            Row(
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
            ) {
                // The location is optional; when it is null the relative publish time starts the
                // caption row.
                item.location?.let { location ->
                    WarpText(
                        text = location,
                        style = WarpTextStyle.Caption,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                    )
                }
                // The published timestamp is turned into relative time text through the context
                // passed in from the screen.
                WarpText(
                    text = JobSmartSearchUtils.parseTimestampToRelativeTime(context, item.published),
                    style = WarpTextStyle.Caption,
                )
            }
        }
    }
}

/**
 * Shows a logo inside a bordered, rounded card and renders the image through ItemImageContent.
 */
@Composable
fun ItemImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // The border is applied before the padding, so it is drawn at the outer edge and the space1
    // padding lies between it and the card.
    Card(
        modifier =
            modifier
                .border(
                    BorderStroke(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                    ),
                ).padding(WarpTheme.dimensions.space1),
        shape = WarpTheme.shapes.roundedMedium,
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
            ),
    ) {
        // Only the image content is wrapped in NMPTheme, so it is the only part that reads that
        // theme rather than the surrounding one.
        NMPTheme {
            ItemImageContent(imageUrl = imageUrl)
        }
    }
}
