/*
 * Renders the favorites folder screen once folder data has loaded: a toolbar picked by the view
 * model's edit mode, a search bar, the folder list and a floating create-folder button. Every user
 * action goes to FavoritesFolderViewModel, and the collected view model state supplies the
 * selection count and whether search is enabled. The list reports through a callback whether the
 * floating button should show. That one local flag both animates the list's bottom padding and
 * toggles the button, so the two stay in step.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.BottomShadow
import no.fenrivex.ui.components.compose.SearchBar
import org.koin.core.context.GlobalContext

@Composable
fun FavoritesFolderSuccess(
    favoritesFolders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState,
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // Looked up from Koin's root scope, not passed in; remember keeps the lookup to the first
    // composition.
    val pulseHelper = remember { rootScope.get<PulseTrackerHelper>() }
    val state = viewModel.state.collectAsState()

    val pacManIsVisible = remember { mutableStateOf(false) }
    // Reserves 60 dp under the list while the button is shown and animates back to 0 dp when it
    // hides.
    val bottomPadding by
        animateDpAsState(
            targetValue = if (pacManIsVisible.value) 60.dp else 0.dp,
            label = ""
        )

    // Keyed on Unit, so the view event is tracked once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) { pulseHelper.track(FavoritesTracking.trackViewFavoriteList()) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The toolbar follows getEditModeState(), while the search bar's enabled flag reads
        // editModeState from the collected state.
        when (viewModel.getEditModeState()) {
            is EditModeState.Inactive -> {
                FavoritesFolderInactiveToolbar(
                    onBackPressed = { viewModel.goBack(context) },
                    onEditPressed = { viewModel.enterSelectionMode() },
                    onSelectAllPressed = { viewModel.selectAll() }
                )
            }
            is EditModeState.Active -> {
                // Held inside the Active branch, so leaving edit mode drops this flag and the next
                // entry starts with the dialog closed.
                val showConfirmDelete = remember { mutableStateOf(false) }
                if (showConfirmDelete.value) {
                    FavoriteShowConfirmDelete(
                        onConfirm = { viewModel.handleItemDeletion() },
                        onDismiss = remember { { showConfirmDelete.value = false } }
                    )
                }

                // The count is the size of the current selection. The delete action only opens the
                // confirmation dialog, and deletion runs from that dialog's confirm.
                FavoritesFolderActiveToolbar(
                    favoriteSelectedCount = state.value.selection.size,
                    onCancelEditing = { viewModel.clearSelection() },
                    onDeleteBookmarkPressed = remember { { showConfirmDelete.value = true } },
                )
            }
        }

        Row(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space2)
                .padding(top = WarpDimensions.space1, bottom = WarpDimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A null search term shows as empty text. Each edit goes to onSearchTermChanged, and
            // submitting clears focus before asking the view model to filter. Search is disabled
            // while edit mode is active.
            SearchBar(
                text = viewModel.state.value.searchTerm ?: "",
                hint = stringResource(R.string.favorites_folder_text_search_hint),
                modifier = Modifier.focusRequester(focusRequester).focusable(),
                leadingIcon = IconItem.Search(WarpTheme.colors.icon.default),
                trailingIcon = IconItem.ClearText(WarpTheme.colors.icon.default),
                backgroundColor = WarpTheme.colors.background.subtle,
                enabled = state.value.editModeState !is EditModeState.Active,
                onSearch = {
                    focusManager.clearFocus()
                    viewModel.filter()
                },
                onValueChange = viewModel::onSearchTermChanged
            )
        }

        BottomShadow(elevation = 2.dp)

        // The Box layers the floating button over the list, pinned to the bottom centre.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                FavoritesFolderList(
                    folders = favoritesFolders,
                    viewModel = viewModel,
                    listState = listState,
                    modifier = Modifier.padding(bottom = bottomPadding),
                    onPacmanVisibilityChanged = remember { { isVisible: Boolean -> pacManIsVisible.value = isVisible } },
                    onScrollInProgress = { hasFirstVisibleItemIndex ->
                        if (hasFirstVisibleItemIndex) {
                            // When the list reports true during a scroll, focus is taken off the
                            // search field.
                            focusManager.clearFocus()
                        }
                    }
                )
            }

            // The first argument is the button's content, a create item whose tap opens the view
            // model's new-folder dialog. Visibility comes from the flag the list sets.
            PacManButton(
                {
                    CreateItem(stringResource(R.string.favorites_create_new_folder_text), 8.dp) {
                        viewModel.showCreateNewFolderDialog()
                    }
                },
                visible = pacManIsVisible.value,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
