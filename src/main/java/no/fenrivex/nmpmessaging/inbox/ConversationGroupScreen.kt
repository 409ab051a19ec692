/*
 * Shows the conversations inside one conversation group, with a top bar that changes when the user
 * is selecting conversations. The first overload connects a ConversationGroupViewModel to the
 * second. It starts loading and tracking, collects the view model's state, and turns delete
 * results into navigation or a toast. The second overload draws everything from the state and
 * callbacks it is given. Taps come back out as callbacks, either to the view model or to the
 * caller's navigation lambdas. Deleting runs in a fixed order: the top-bar bin button opens a
 * confirmation dialog, and confirming calls onDeleteSelectedItems.
 */
package no.fenrivex.nmpmessaging.inbox

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem

/**
 * Stateful entry point: it reads state from the view model and sends list actions to view model
 * methods, while the navigation and bottom-sheet lambdas are passed through untouched.
 */
@Composable
fun ConversationGroupScreen(
    viewModel: ConversationGroupViewModel,
    selectedConversation: String?,
    navigateToConversation: (item: ConversationItem) -> Unit,
    openConversationBottomSheet: (item: ConversationItem) -> Unit,
    onSwipeToDelete: (item: ConversationItem) -> Unit,
    navigateUp: () -> Unit,
    openGroupBottomSheet: (item: MultiConversationItem) -> Unit,
) {
    // Keyed on the view model, so the group is loaded and the view event is tracked once when this
    // composable enters composition, not on every recomposition. Both run again only if a
    // different view model instance is passed in.
    LaunchedEffect(key1 = viewModel) {
        viewModel.getConversationGroup()
        viewModel.track(TrackEvent.ViewMessages)
    }
    // Collection follows the lifecycle, so state updates stop arriving while the screen's
    // lifecycle is below STARTED.
    val conversationGroupState by viewModel.conversationGroupState.collectAsStateWithLifecycle()
    // The context is read here, during composition, because the failure callback below runs
    // outside composition and cannot read LocalContext itself.
    val context = LocalContext.current
    ConversationGroupScreen(
        conversationGroupState = conversationGroupState,
        conversationGroup = viewModel.conversationGroup,
        selectionState = viewModel.selectionState,
        selectedConversation = selectedConversation,
        navigateToConversation = navigateToConversation,
        openConversationBottomSheet = openConversationBottomSheet,
        openGroupBottomSheet = openGroupBottomSheet,
        navigateUp = navigateUp,
        onSwipeToDelete = onSwipeToDelete,
        onMoreData = viewModel::getMoreConversationItems,
        onRetryClick = viewModel::retryGetMessages,
        onPullToRefresh = viewModel::onPullToRefresh,
        onDeleteSelectedItems = {
            viewModel.deleteSelectedItems(
                {
                    // Leave the group once its last conversation has been deleted
                    val success = conversationGroupState as? ResultState.Success<List<ConversationItem>>
                    // The delegated state is read when the callback runs, so the check sees the
                    // latest state, not the state at the moment this lambda was built. Navigation
                    // happens only for a Success with an empty list and no more pages; a loading
                    // or error state, or pages still to fetch, keep the screen open.
                    if (success != null && success.items.isEmpty() && !success.hasMoreItems) {
                        navigateUp()
                    }
                },
                {
                    // A failed delete leaves the screen as it is and shows only a short error
                    // toast.
                    Toast.makeText(
                        context,
                        context.getString(R.string.delete_conversation_error),
                        Toast.LENGTH_SHORT
                    ).show()
                },
            )
        },
        listState = viewModel.listState,
    )
}

/**
 * Stateless overload that renders the top bar and the conversation list. If no listState is
 * passed, one is remembered here. The stateful overload passes the view model's list state
 * instead, so the scroll position lives in the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
fun ConversationGroupScreen(
    conversationGroupState: ResultState<List<ConversationItem>>,
    conversationGroup: ConversationItem?,
    selectionState: SelectionState,
    selectedConversation: String?,
    navigateToConversation: (item: ConversationItem) -> Unit,
    openConversationBottomSheet: (item: ConversationItem) -> Unit,
    openGroupBottomSheet: (item: MultiConversationItem) -> Unit,
    navigateUp: () -> Unit,
    onSwipeToDelete: (item: ConversationItem) -> Unit,
    onMoreData: (item: ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    onDeleteSelectedItems: () -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    // Plain remember, so the dialog's visibility survives recomposition but resets to hidden if
    // the composable leaves composition.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Confirming runs the delete and hides the dialog; dismissing only hides it. The count shown
    // comes from the current selection.
    if (showDeleteDialog) {
        DeleteConversationDialog(
            numberOfConversations = selectionState.conversationCount,
            onDismiss = { showDeleteDialog = false },
            onDelete = {
                onDeleteSelectedItems()
                showDeleteDialog = false
            }
        )
    }
    WarpScaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15)
                    ) {
                        // The count is passed twice: once to pick the plural form and once as the
                        // format argument. For example, 3 selected picks the "other" form and
                        // fills in 3.
                        if (selectionState.selectionMode) {
                            WarpText(
                                text = pluralStringResource(
                                    R.plurals.conversation_selected_count,
                                    selectionState.conversationCount,
                                    selectionState.conversationCount
                                ),
                                style = WarpTextStyle.Title3,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        } else {
                            // The thumbnail is drawn only when the group has an ad with an image;
                            // otherwise the title stands alone.
                            conversationGroup?.ad?.image?.let {
                                val thumbnailSize = 38.dp
                                // The 38 dp size is converted to pixels so Glide loads the image
                                // at the size it is shown, for example 76 px at a density of 2.0.
                                // A single-argument override sets both width and height.
                                val thumbnailSizeInPx = with(LocalDensity.current) { thumbnailSize.toPx().toInt() }
                                GlideImage(
                                    imageModel = it,
                                    modifier = Modifier
                                        .size(thumbnailSize)
                                        .clip(RoundedCornerShape(WarpTheme.dimensions.space1)),
                                    requestOptions = { RequestOptions().override(thumbnailSizeInPx) },
                                    contentDescription = stringResource(id = R.string.content_description_adimage),
                                    placeholder = painterResource(id = R.drawable.ad_placeholder),
                                    previewPlaceholder = R.drawable.placeholder
                                )
                            }
                            // Title fallbacks: a null group shows an empty string. A group with no
                            // ad, or an ad without a title, shows the "ad not available" text.
                            WarpText(
                                text = conversationGroup?.let {
                                    it.ad?.title
                                        ?: stringResource(id = R.string.inbox_ad_not_available_title)
                                } ?: "",
                                style = WarpTextStyle.Title3,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                },
                modifier = Modifier
                    .shadow(WarpDimensions.shadowSmall)
                    .background(WarpTheme.colors.background.default)
                    .padding(start = WarpTheme.dimensions.space05, end = WarpTheme.dimensions.space1),
                navigationIcon = {
                    if (selectionState.selectionMode) {
                        // In selection mode the navigation icon leaves selection mode instead of
                        // navigating up.
                        IconButton(onClick = selectionState::cancelSelectionMode) {
                            WarpIcon(icon = WarpIconResources.close)
                        }
                    } else {
                        IconButton(onClick = navigateUp) {
                            WarpIcon(icon = WarpIconResources.arrowLeft)
                        }
                    }
                },
                actions = {
                    if (selectionState.selectionMode) {
                        // The spinner replaces the bin button only while the state is Success and
                        // a deletion is running. Any other state shows the button.
                        val success = conversationGroupState as? ResultState.Success<List<ConversationItem>>
                        if (success != null && success.isDeletionInProgress) {
                            Box(
                                modifier = Modifier.size(WarpTheme.dimensions.minimumTouchSize),
                                contentAlignment = Alignment.Center
                            ) {
                                WarpSpinner()
                            }
                        } else {
                            // The bin is enabled only when at least one conversation is selected.
                            // The tint is set by hand to match, because a custom tint is supplied.
                            val enabled = selectionState.conversationCount > 0
                            IconButton(
                                enabled = enabled,
                                onClick = { showDeleteDialog = true }
                            ) {
                                // The bin vector is wrapped in a new icon resource to give it a
                                // delete-specific content description.
                                WarpIcon(
                                    icon = WarpIconResource(
                                        WarpIconResources.bin.vector,
                                        stringResource(R.string.cm_delete_conversations)
                                    ),
                                    tint = if (enabled) {
                                        WarpTheme.colors.icon.default
                                    } else {
                                        WarpTheme.colors.icon.disabled
                                    },
                                )
                            }
                        }
                    } else {
                        // The overflow button reacts only when the group is a
                        // MultiConversationItem; for any other item type, or a null group, a tap
                        // does nothing. The smart cast works because the parameter is a stable
                        // val.
                        IconButton(
                            onClick = {
                                if (conversationGroup is MultiConversationItem) {
                                    openGroupBottomSheet(conversationGroup)
                                }
                            }
                        ) {
                            WarpIcon(icon = WarpIconResources.overflowMenuVertical)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.default,
                    titleContentColor = WarpTheme.colors.text.default,
                    actionIconContentColor = WarpTheme.colors.icon.default,
                    navigationIconContentColor = WarpTheme.colors.icon.default
                )
            )
        }
    ) { innerPadding ->
        ConversationList(
            conversationGroupState,
            selectionState,
            selectedConversation,
            navigateToConversation,
            openConversationBottomSheet,
            onSwipeToDelete,
            Modifier.padding(innerPadding),
            {},
            onMoreData,
            onRetryClick,
            onPullToRefresh,
            true,
            listState,
        )
    }
}
