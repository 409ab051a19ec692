/*
 * Renders the messaging inbox as two layers: a stateful InboxScreen binds an InboxViewModel, and a
 * stateless InboxScreen lays out the scaffold, the top bar, an optional delete-confirmation
 * dialog, the notification permission view and the conversation list. On entry the stateful layer
 * loads conversations and records a view event, then collects the item state and passes view-model
 * calls down as lambdas. The shared SelectionState is read and written by the top bar to switch
 * between normal and selection mode. A delete runs from the top bar's trailing action to the
 * dialog, then to deleteSelected, and finally to the view model, which receives a toast callback
 * for failures.
 */
package no.fenrivex.nmpmessaging.inbox

import android.widget.Toast
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.notifications.ui.permission.NotificationPermissionView
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.ConversationItem

/**
 * Entry point that connects the view model to the stateless screen; the three conversation-item
 * callbacks default to no-ops, so a caller that omits them gets taps, long presses and swipes that
 * do nothing at this level.
 */
@Composable
fun InboxScreen(
    inboxViewModel: InboxViewModel,
    selectedConversation: String?,
    onConversationItemClicked: (conversationItem: ConversationItem) -> Unit = {},
    onConversationItemLongPress: (conversationItem: ConversationItem) -> Unit = {},
    onSwipeToDelete: (conversationItem: ConversationItem) -> Unit = {},
) {
    val context = LocalContext.current
    // Keyed on both the view model instance and its userId, so a changed user or a new view model
    // reloads the list and logs another ViewMessages event, while ordinary recompositions with the
    // same keys repeat neither call.
    LaunchedEffect(key1 = inboxViewModel, key2 = inboxViewModel.userId) {
        inboxViewModel.getConversationItems()
        inboxViewModel.track(
            TrackEvent.ViewMessages,
        )
    }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // screen reads the latest value after returning to the foreground instead of collecting in the
    // background.
    val itemsState = inboxViewModel.conversationItemsState.collectAsStateWithLifecycle().value

    // selectionState and listState are passed through from the view model, so selection and scroll
    // position are held there rather than in this composition.
    InboxScreen(
        conversationItemsState = itemsState,
        onMoreData = { inboxViewModel.getMoreConversationItems(it) },
        onRetryClick = { inboxViewModel.retryGetMessages() },
        deleteSelected = {
            inboxViewModel.deleteSelected {
                // The error toast is the failure callback given to deleteSelected; the view model
                // decides when to invoke it, and the context captured above supplies the string.
                Toast.makeText(
                    context,
                    context.getString(R.string.delete_conversation_error),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        },
        selectedConversation = selectedConversation,
        onConversationItemClicked = onConversationItemClicked,
        selectionState = inboxViewModel.selectionState,
        onConversationItemLongPress = onConversationItemLongPress,
        onPullToRefresh = { inboxViewModel.onPullToRefresh() },
        listState = inboxViewModel.listState,
        onSwipeToDelete = onSwipeToDelete,
    )
}

/**
 * Stateless layout that takes every piece of data and every action as a parameter; when no
 * listState is passed, the remembered default keeps the scroll position only for as long as this
 * composition lives.
 */
@Composable
fun InboxScreen(
    conversationItemsState: ResultState<List<ConversationItem>>,
    selectedConversation: String?,
    deleteSelected: () -> Unit,
    selectionState: SelectionState,
    onConversationItemClicked: (conversationItem: ConversationItem) -> Unit,
    onConversationItemLongPress: (conversationItem: ConversationItem) -> Unit,
    onSwipeToDelete: (conversationItem: ConversationItem) -> Unit = {},
    onMoreData: (conversationItem: ConversationItem) -> Unit,
    onRetryClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    // Plain remember, so an open dialog is not restored after the activity is recreated; the top
    // bar sets this flag, and the dialog's dismiss and delete actions clear it.
    val openDeleteDialog = remember { mutableStateOf(false) }

    WarpScaffold(
        topBar = {
            InboxScreenTopAppBar(selectionState, { openDeleteDialog.value = true }, true)
        },
    ) { innerPadding ->

        if (openDeleteDialog.value) {
            // The dialog receives both the number of selected conversations and the number of
            // distinct ad ids for its message; onDelete runs deleteSelected first and then closes
            // the dialog.
            DeleteConversationDialog(
                selectionState.conversationCount,
                selectionState.distinctAdIdCount,
                onDismiss = { openDeleteDialog.value = false },
                onDelete = {
                    deleteSelected()
                    openDeleteDialog.value = false
                },
            )
        }
        Column(modifier = Modifier.padding(innerPadding)) {
            NotificationPermissionView()
            // isGroupedConversation is fixed to false for the inbox, and innerPadding from the
            // scaffold keeps the list and the permission view clear of the top bar.
            ConversationList(
                conversationItemsState = conversationItemsState,
                selectionState = selectionState,
                selectedConversation = selectedConversation,
                onConversationItemClicked = onConversationItemClicked,
                onConversationItemLongPress = onConversationItemLongPress,
                onSwipeToDelete = onSwipeToDelete,
                onMoreData = onMoreData,
                onRetryClick = onRetryClick,
                onPullToRefresh = onPullToRefresh,
                isGroupedConversation = false,
                listState = listState,
            )
        }
    }
}

@Composable
private fun InboxScreenTopAppBar(
    selectionState: SelectionState,
    onDeleteClicked: () -> Unit,
    showTrailing: Boolean,
) {
    // Local expand flag for the overflow menu; it is separate from selection mode and is cleared
    // by both a dismiss and a menu choice.
    val dropDownExpanded = remember { mutableStateOf(false) }
    WarpTopAppBar(
        modifier = Modifier.shadow(elevation = WarpDimensions.shadowSmall),
        title =
        if (!selectionState.selectionMode) {
            stringResource(id = R.string.tab_messaging)
        } else {
            stringResource(
                id = R.string.title_messages_selection_mode,
                selectionState.selected.size,
            )
        },

        navigationIcon = {
            if (selectionState.selectionMode) {
                // Circular clickable close button that leaves selection mode through
                // cancelSelectionMode; the clip comes before clickable, so the ripple is drawn as
                // a circle.
                Box(
                    modifier = Modifier
                        .padding(horizontal = WarpDimensions.space1)
                        .size(WarpDimensions.space4)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = LocalIndication.current,
                            onClick = {
                                selectionState.cancelSelectionMode()
                            },
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Icon(
                        Icons.Default.Close,
                        stringResource(id = R.string.content_description_quit_selection),
                        Modifier
                            .align(Alignment.Center)
                            .size(WarpDimensions.icon.default),
                        WarpTheme.colors.icon.default,
                    )
                }
            } else {
                // In normal mode a padded spacer takes the place of the close button to keep the
                // title inset.
                Spacer(Modifier.padding(WarpDimensions.space1))
            }
        },
        actions = {
            if (showTrailing) {
                // One click target whose action depends on the mode: in selection mode it asks for
                // the delete dialog only when at least one item is selected (with 0 selected a
                // click does nothing); in normal mode it opens the dropdown.
                Box(
                    modifier = Modifier
                        .size(WarpDimensions.space4)
                        .background(Color.Transparent, CircleShape)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = LocalIndication.current,
                            onClick = {
                                if (selectionState.selectionMode) {
                                    if (selectionState.selected.size > 0) {
                                        onDeleteClicked()
                                    }
                                } else {
                                    dropDownExpanded.value = true
                                }
                            },
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The menu is placed inside the action box so it opens from that box; its
                    // single item closes the menu and turns on selection mode by writing
                    // selectionState.selectionMode directly.
                    DropdownMenu(
                        expanded = dropDownExpanded.value,
                        onDismissRequest = {
                            dropDownExpanded.value = false
                        },
                        modifier = Modifier.background(WarpTheme.colors.background.default),
                    ) {
                        DropdownMenuItem(
                            onClick = {
                                dropDownExpanded.value = false
                                selectionState.selectionMode = true
                            },
                        ) {
                            Text(
                                stringResource(R.string.all_select_messages),
                                style = WarpTheme.typography.body,
                            )
                        }
                    }

                    // The icon mirrors the click behaviour of the box: a delete icon in selection
                    // mode, otherwise a more-options icon.
                    if (selectionState.selectionMode) {
                        val icon: ImageVector = Icons.Outlined.Delete
                        // The delete label comes from the R class of a separate no.fenrivex.dna
                        // module, not from this module's resources.
                        val iconDescription: String = stringResource(no.fenrivex.dna.R.string.delete)
                        // The delete icon uses the disabled colour while nothing is selected,
                        // which matches the size > 0 guard on the click handler.
                        val iconColor = if (selectionState.selected.size > 0) {
                            WarpTheme.colors.icon.default
                        } else {
                            WarpTheme.colors.icon.disabled
                        }
                        Icon(
                            icon,
                            iconDescription,
                            Modifier.align(Alignment.Center),
                            iconColor,
                        )
                    } else {
                        Icon(
                            Icons.Default.MoreVert,
                            stringResource(id = R.string.content_description_more_options),
                            Modifier.align(Alignment.Center),
                        )
                    }
                }
            }
        },
    )
}
