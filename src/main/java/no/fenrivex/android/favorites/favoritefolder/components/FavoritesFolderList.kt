/*
 * Shows the user's favorite folders in a scrollable list, with a create-folder row at the top, and
 * reports scroll changes to the caller through two callbacks. Swiping a folder away opens a delete
 * confirmation, and cancelling it puts the row back. Clicks, long presses, deletion and folder
 * creation are passed to the view model. Its collected state decides edit mode and whether the
 * create-folder dialog is shown. The caller owns listState, so the list and both scroll observers
 * read the same state.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import android.widget.Toast
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.view.FavoriteCreateFolderDialog
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.ui.components.compose.SwipeToDelete
import no.fenrivex.ui.components.compose.util.isFirstItemVisible

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FavoritesFolderList(
    folders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onPacmanVisibilityChanged: (Boolean) -> Unit,
    onScrollInProgress: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // collectAsState recomposes this function on every emission, which refreshes edit-mode
    // disabling per row and the create-folder dialog below.
    val folderState by viewModel.state.collectAsState()
    val hapticFeedback = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()

    // The pacman is visible once the first item has scrolled out of view
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the Boolean changes, so the callback fires on transitions
        // rather than on every scroll frame; the effect is keyed on Unit and runs for the
        // composable's lifetime.
        snapshotFlow { listState.isFirstItemVisible() }
            .collect { isFirstItemVisible -> onPacmanVisibilityChanged(!isFirstItemVisible) }
    }

    // Same pattern: the caller gets true when a scroll starts and false once it settles.
    LaunchedEffect(Unit) {
        snapshotFlow { listState.isScrollInProgress }.collect { isInProgress ->
            onScrollInProgress(isInProgress)
        }
    }

    LazyColumn(modifier = modifier, state = listState) {
        // This keyless row always comes first, so the list's first item is this row, not a folder.
        item {
            CreateItem(
                stringResource(R.string.favorites_create_new_folder_text)
            ) { viewModel.showCreateNewFolderDialog() }
        }

        // Keying by folderid keeps each row's remembered dismissState and isDeleting with the same
        // folder when the list reorders, and drives animateItemPlacement; LazyColumn rejects
        // duplicate keys.
        items(items = folders, key = { folder -> folder.folderid }) { folder ->
            val dismissState = rememberSwipeToDismissBoxState()
            val isDeleting = remember { mutableStateOf(false) }
            // Example: a default folder while edit mode is Active gives true, so the row is
            // disabled and a click shows a toast instead of opening it.
            val hideFavoriteCardForEditMode =
                folder.defaultFolder && folderState.editModeState is EditModeState.Active

            // onConfirm only calls handleItemDeletion; isDeleting is cleared only by onDismiss.
            if (isDeleting.value) {
                FavoriteShowConfirmDelete(
                    onConfirm = { viewModel.handleItemDeletion(folder.folderid) },
                    onDismiss = {
                        coroutineScope.launch {
                            isDeleting.value = false
                            // reset suspends while the row animates back, hence the coroutine;
                            // without it the cancelled row would stay swiped off.
                            dismissState.reset()
                        }
                    }
                )
            }

            Column(
                modifier = Modifier.animateItemPlacement(
                    tween(
                        durationMillis = 1000,
                        easing = LinearOutSlowInEasing
                    )
                )
            ) {
            // The start padding of 72.dp indents each divider rather than drawing it full width.
            HorizontalDivider(modifier = Modifier.padding(start = 72.dp), thickness = 0.5.dp)
            // Swiping is disabled for default folders, so they never reach the delete
            // confirmation.
            SwipeToDelete(
                state = dismissState,
                swipedEndToStart = { isDeleting.value = true },
                swipeEnabled = !folder.defaultFolder
            ) {
                FavoritesFolderItem(
                    folder,
                    disabled = hideFavoriteCardForEditMode,
                    onClick = {
                        coroutineScope.launch {
                            // The flag was captured when this row was last composed, so the click
                            // acts on the edit mode at that recomposition.
                            if (hideFavoriteCardForEditMode) {
                                Toast.makeText(
                                    context,
                                    R.string.favorites_unable_to_delete_favorite_folder,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else viewModel.onFolderClicked(context, folder)
                        }
                    },
                    onLongPress = {
                        coroutineScope.launch {
                            // Haptic feedback is given before the view model handles the long
                            // press.
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            viewModel.onFolderLongPress(folder)
                        }
                    },
                    modifier = Modifier,
                    viewModel = viewModel
                )
            }
            }
        }
    }

    // The dialog shows the view model's error text; confirming passes the typed name to
    // createFolderApi without closing here, and dismissing asks the view model to hide it.
    if (folderState.dialogState.isActive) {
        FavoriteCreateFolderDialog(
            errorMessage = folderState.dialogState.error,
            onConfirm = { folderName ->
                viewModel.createFolderApi(context, folderName)
            },
            onDismiss = { coroutineScope.launch { viewModel.hideCreateNewFolderDialog() } }
        )
    }
}
