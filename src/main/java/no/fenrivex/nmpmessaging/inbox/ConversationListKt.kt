/*
 * Renders a conversation inbox from a loading, success or error result, inside a pull-to-refresh
 * container. ConversationList picks what to show from the result state and hands a non-empty
 * success to InboxSuccess. InboxSuccess lays out a lazy list of swipeable rows, and each row asks
 * for confirmation in a dialog before the delete callback runs. Paging is driven from composition:
 * while no paging error is recorded, every composed row calls onMoreData, and a footer shows
 * either a tappable retry text or a spinner. The shared SelectionState turns swiping off and takes
 * over back presses while selection mode is on.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.launch

import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.components.MessagingBackHandler
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.ui.components.compose.SwipeToDelete
import no.fenrivex.ui.components.compose.result.ButtonConfig
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout

@Composable
fun ConversationList(
    conversationItemsState: ResultState<List<ConversationItem>>,
    selectionState: SelectionState,
    selectedConversation: String?,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    onSwipeToDelete: (ConversationItem) -> Unit,
    modifier: Modifier = Modifier,
    conversationItemImage: @Composable (ConversationItem) -> Unit = {},
    onMoreData: (ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    isGroupedConversation: Boolean,
    listState: LazyListState = rememberLazyListState(),
) {
    // Loading doubles as the refresh flag, so the indicator spins during the first load as well as
    // after a pull, and stops once Success or Error arrives.
    val isRefreshing = conversationItemsState is ResultState.Loading
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onPullToRefresh
    )
    // The handler is only composed while selection mode is on, so a back press then goes to
    // cancelSelectionMode; outside selection mode nothing here intercepts back.
    if (selectionState.selectionMode) {
        MessagingBackHandler(selectionState.selectionMode, selectionState::cancelSelectionMode)
    }
    Box(
        modifier = modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart,
    ) {
        // Loading draws nothing beneath the indicator, so a pull during loading shows only the
        // spinner over the background.
        when (conversationItemsState) {
            is ResultState.Loading -> {
                // Loading is shown by the pull-refresh indicator only
            }
            is ResultState.Success -> {
                // An empty list shows the empty-inbox view instead of a lazy list, so neither the
                // paging footer nor onMoreData is reached in that case.
                if (conversationItemsState.items.isEmpty()) {
                    EmptyInboxView()
                } else {
                    InboxSuccess(
                        listState = listState,
                        success = conversationItemsState,
                        onSwipeToDelete = onSwipeToDelete,
                        selectionState = selectionState,
                        onConversationItemClicked = onConversationItemClicked,
                        onConversationItemLongPress = onConversationItemLongPress,
                        conversationItemImage = conversationItemImage,
                        selectedConversation = selectedConversation,
                        isGroupedConversation = isGroupedConversation,
                        onMoreData = onMoreData,
                    )
                }
            }
            is ResultState.Error -> {
                // The error's throwable goes to the shared error layout together with a retry
                // button wired to onRetryClick.
                ComposeErrorLayout(
                    conversationItemsState.t,
                    ButtonConfig(stringResource(id = R.string.inbox_retry_button), onRetryClick)
                )
            }
        }
        // Drawn last in the Box so it sits above whichever branch was rendered.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
private fun InboxSuccess(
    listState: LazyListState,
    success: ResultState.Success<List<ConversationItem>>,
    onSwipeToDelete: (ConversationItem) -> Unit,
    selectionState: SelectionState,
    onConversationItemClicked: (ConversationItem) -> Unit,
    onConversationItemLongPress: (ConversationItem) -> Unit,
    conversationItemImage: @Composable (ConversationItem) -> Unit,
    selectedConversation: String?,
    isGroupedConversation: Boolean,
    onMoreData: (ConversationItem) -> Unit
) {
    LazyColumn(state = listState) {
        // The leading spacer gets a constant key so it keeps its slot while conversation rows are
        // added or reordered.
        item(key = "0") {
            Spacer(modifier = Modifier.padding(WarpDimensions.space1))
        }
        // Keying rows by id keeps each row's remembered dismiss state and dialog flag with the
        // same conversation when the list changes; LazyColumn rejects duplicate keys, so ids must
        // be unique.
        items(
            items = success.items,
            key = { it.id }
        ) { conversationItem ->
            val dismissState = rememberSwipeToDismissBoxState()
            // Remembered per keyed row, so each conversation has its own dialog flag.
            var showDeleteDialog by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()

            if (showDeleteDialog) {
                // The count is the number of single conversations inside a grouped item, else 1; a
                // multi item holding 3 singles passes 3.
                DeleteConversationDialog(
                    if (conversationItem is MultiConversationItem) conversationItem.singleConversationItems.size else 1,
                    onDismiss = {
                        showDeleteDialog = false
                        coroutineScope.launch {
                            // reset() suspends while the row animates back, so it runs in the
                            // row's scope; without it a cancelled row would stay swiped away.
                            dismissState.reset()
                        }
                    },
                    onDelete = {
                        onSwipeToDelete(conversationItem)
                    }
                )
            }

            // A row swiped away asks for confirmation before anything is deleted.
            LaunchedEffect(dismissState.currentValue) {
                // Only an end-to-start swipe opens the dialog; the effect reruns whenever the
                // settled value changes, and the value after a reset does nothing here.
                if (dismissState.currentValue == SwipeToDismissBoxValue.EndToStart) {
                    showDeleteDialog = true
                }
            }
            // Swiping is disabled in selection mode so a gesture cannot start a delete while items
            // are being picked.
            SwipeToDelete(
                state = dismissState,
                swipeEnabled = !selectionState.selectionMode,
                content = {
                    ConversationItem(
                        conversationItem = conversationItem,
                        toggleSelected = selectionState::toggleSelection,
                        selected = conversationItem.id in selectionState.selected.map { it.id },
                        selectionMode = selectionState.selectionMode,
                        selectedConversation = selectedConversation,
                        onConversationItemClicked = onConversationItemClicked,
                        onConversationItemLongPress = onConversationItemLongPress,
                        conversationItemImage = conversationItemImage,
                        title = if (isGroupedConversation && conversationItem is SingleConversationItem) {
                            // In a grouped view a single conversation is titled by its partner's
                            // name, or an empty string when there is no partner.
                            conversationItem.partner?.name ?: ""
                        } else {
                            // Every other case uses the ad title, falling back to a fixed string
                            // when the ad or its title is null.
                            conversationItem.ad?.title
                                ?: stringResource(id = R.string.inbox_ad_not_available_title)
                        }
                    )
                }
            )

            // Request the next page while items are being composed, unless paging has failed
            if (success.loadMoreException == null) {
                // This runs during composition, so it fires again on every recomposition of the
                // row; the receiver must tolerate repeated calls with the same item.
                onMoreData(conversationItem)
            }
        }
        // A paging error takes precedence over hasMoreItems, so the retry text replaces the
        // spinner rather than appearing alongside it.
        if (success.loadMoreException != null) {
            item {
                val readText = stringResource(id = R.string.inbox_pagination_fails)
                WarpText(
                    readText,
                    modifier = Modifier
                        .clickable {
                            // last() cannot throw here, because InboxSuccess is only composed for
                            // a non-empty list.
                            onMoreData(success.items.last())
                        }
                        .background(WarpTheme.colors.surface.sunken)
                        .fillMaxWidth()
                        .padding(WarpDimensions.space2),
                    style = WarpTextStyle.Detail,
                    textAlign = TextAlign.Center
                )
            }
        } else if (success.hasMoreItems) {
            // The spinner appears only while more pages exist and no paging error is set; once
            // everything has loaded, the list ends with no footer.
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(WarpDimensions.space1),
                    )
                }
            }
        }
    }
}
