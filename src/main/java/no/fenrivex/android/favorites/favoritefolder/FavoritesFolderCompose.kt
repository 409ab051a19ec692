/*
 * Renders the favourites-folder screen in Jetpack Compose from the state flow of
 * FavoritesFolderViewModel. FavoritesFolderComposeView loads the folders once per view model and
 * switches on the folder-data state. On success, FavoritesFolderBody lays out a toolbar (normal or
 * edit mode), a search bar and FavoritesFolderList, with an optional Christmas FAB and a sliding
 * create-folder button layered on top. FavoritesFolderList watches the shared LazyListState: once
 * the first row scrolls away it reports that the sliding button should show, and the body then
 * pads the list and FAB by an animated 60dp; starting a scroll clears search focus. Clicks, long
 * presses, search, deletion and folder creation all go to the view model, which owns selection,
 * edit mode and dialog state.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.christmasWishListSupportedAndInDateWindow
import no.fenrivex.android.favorites.isChristmasFolder
import no.fenrivex.android.favorites.isChristmasFolderAndSupported
import no.fenrivex.android.favorites.view.EditModeToolbar
import no.fenrivex.android.favorites.view.FavoriteCreateFolderDialog
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.android.navigation.finnflow.FinnBackHandler
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.icon.IconItem
import no.fenrivex.loggedout.compose.LoggedOutLayout
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.ui.components.compose.BottomShadow
import no.fenrivex.ui.components.compose.ImageWithFinnColorPlaceholder
import no.fenrivex.ui.components.compose.SearchBar
import no.fenrivex.ui.components.compose.result.ComposeEmptyLayout
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.EmptyStateConfig
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.ui.components.compose.toolbar.OverflowItem
import no.fenrivex.ui.components.compose.toolbar.OverflowToolbar
import no.fenrivex.ui.components.compose.util.pluralResource
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun FavoritesFolderBody(
    favoritesFolders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val uiState by viewModel.state.collectAsState()
    // The hosting view's parent must be a ViewGroup or this cast throws. That parent is passed to
    // onChristmasListFabClicked when the FAB is tapped.
    val parentView = LocalView.current.parent as ViewGroup

    // Written only by the onPacmanVisibilityChanged callback from FavoritesFolderList. It is true
    // while the inline create row (list index 0) is scrolled out of view, and it drives both
    // PacManButton and the bottom padding below.
    val pacManVisible = remember { mutableStateOf(false) }

    // This is false for every state except Success. For Success it is true when any folder name
    // passes isChristmasFolder against the localised initial Christmas list name.
    val hasChristmasFolder = uiState.folderData.let { folderData ->
        folderData is State.Success && folderData.data.any { folder ->
            folder.name.isChristmasFolder(
                stringResource(id = R.string.favorites_christmas_list_initial_name)
            )
        }
    }
    // The FAB needs both conditions: the support and date-window check, and an existing Christmas
    // folder.
    val christmasListSupported = christmasWishListSupportedAndInDateWindow() && hasChristmasFolder
    // Animates between 0dp and 60dp. 60dp equals PacManButton's row height, so while the sliding
    // button shows, the list's bottom and the FAB are lifted above it instead of being covered.
    val fabBottomPadding: Dp by animateDpAsState(
        targetValue = if (pacManVisible.value) 60.dp else 0.dp
    )

    // The Unit key runs the view tracking once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        FavoritesTracking.trackViewFavoriteList(context)
    }
    val overflowList = persistentListOf(
        OverflowItem(R.string.favorites_folder_select_title) { viewModel.enterSelectionMode() },
        OverflowItem(R.string.favorites_folder_select_all_title) { viewModel.selectAll() }
    )
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Inactive shows the normal toolbar with the two overflow actions, and Active shows the
        // selection toolbar with the selected count. Any other state shows no toolbar at all.
        when (viewModel.editModeState) {
            is EditModeState.Inactive -> OverflowToolbar(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                    .padding(vertical = FinnTheme.dimensions.paddingSmall),
                title = stringResource(id = R.string.favorites_title),
                navigationIcon = IconItem.GoBack(FinnTheme.colors.iconPrimary),
                onNavigationIconClicked = { viewModel.goBack(context) },
                overflowList = overflowList
            )
            is EditModeState.Active -> {
                // This flag is remembered inside the Active branch, so it is dropped when edit
                // mode ends and starts as false on the next entry.
                val showConfirmDeleteDialog = remember { mutableStateOf(false) }
                if (showConfirmDeleteDialog.value) {
                    FavoriteShowConfirmDelete(
                        { viewModel.handleItemDeletion(context) },
                        { showConfirmDeleteDialog.value = false }
                    )
                }
                // The delete action only raises the confirmation flag. Deletion itself runs from
                // the dialog's confirm callback through handleItemDeletion.
                EditModeToolbar(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                        .padding(vertical = FinnTheme.dimensions.paddingSmall),
                    itemsSelected = uiState.selection.size,
                    onClearSelectionMode = viewModel::clearSelection,
                    onDeleteSelection = { showConfirmDeleteDialog.value = true }
                )
            }
            else -> {}
        }
        // The focus cleared by focusManager is this search field's focus. It is cleared on search
        // submit and when a list scroll starts.
        val focusRequester = remember { FocusRequester() }
        Row(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .padding(top = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The text is read from viewModel.state.value rather than from the collected uiState,
            // and a null search term shows as "". The field is disabled while edit mode is Active.
            // Each keystroke goes to onSearchTermChanged, and submit clears focus before calling
            // filter().
            SearchBar(
                text = viewModel.state.value.searchTerm.orEmpty(),
                placeholder = stringResource(id = R.string.favorites_folder_text_search_hint),
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .focusable(),
                searchIcon = IconItem.Search(FinnTheme.colors.iconPrimary),
                closeSearchIcon = IconItem.ClearText(FinnTheme.colors.iconPrimary),
                textFieldBackgroundColor = FinnTheme.colors.bgSearchFieldOnPrimary,
                searchFieldEnabled = uiState.editModeState !is EditModeState.Active,
                onSearchChanged = { viewModel.onSearchTermChanged(it) },
                onSearch = {
                    focusManager.clearFocus()
                    viewModel.filter()
                }
            )
        }

        BottomShadow(elevation = 2.dp)

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The list gets the animated bottom padding. Its callbacks update pacManVisible
                // and clear focus when a scroll begins; the end of a scroll (false) is ignored.
                FavoritesFolderList(
                    favoritesFolders,
                    viewModel,
                    listState,
                    modifier = Modifier.padding(bottom = fabBottomPadding),
                    onPacmanVisibilityChanged = { pacManVisible.value = it },
                    onScrollInProgress = { if (it) focusManager.clearFocus() }
                )
            }
            // The name is resolved here because stringResource is composable and cannot be called
            // inside the non-composable onClick lambda.
            if (christmasListSupported) {
                val christmasFolderName = stringResource(id = R.string.favorites_christmas_list_initial_name)
                ChristmasListFab(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(bottom = fabBottomPadding),
                    onClick = { viewModel.onChristmasListFabClicked(parentView, christmasFolderName) }
                )
            }
            // Overlaid at the bottom centre, this shows an 8dp-shadowed copy of the create row
            // while the inline one is off screen. Both copies call showCreateFolderDialog.
            PacManButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                content = {
                    CreateItemView(
                        text = stringResource(R.string.favorites_create_new_folder_text),
                        shadow = 8.dp,
                        onClick = { viewModel.showCreateFolderDialog() }
                    )
                },
                visible = pacManVisible.value
            )
        }
    }
}

@Composable
fun FavoritesFolderList(
    folders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onPacmanVisibilityChanged: (Boolean) -> Unit,
    onScrollInProgress: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val uiState by viewModel.state.collectAsState()
    val hapticFeedbackController = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()

    // snapshotFlow emits only when the boolean changes. For example, scrolling from index 0 to 3
    // emits true once, and scrolling back to 0 emits false once. The Unit key keeps a single
    // collector for the lifetime of this composable.
    LaunchedEffect(Unit) {
        snapshotFlow {
            listState.firstVisibleItemIndex > 0
        }.collect(onPacmanVisibilityChanged)
    }
    // Reports each start and end of a scroll. The body acts only on true, to clear focus.
    LaunchedEffect(Unit) {
        snapshotFlow {
            listState.isScrollInProgress
        }.collect(onScrollInProgress)
    }

    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // This row is always index 0, which is why firstVisibleItemIndex > 0 means it has scrolled
        // out of view.
        item {
            CreateItemView(
                text = stringResource(R.string.favorites_create_new_folder_text),
                onClick = { viewModel.showCreateFolderDialog() }
            )
        }
        // Items are keyed by folderid, so ids must be unique within the list; LazyColumn rejects
        // duplicate keys. A long press plays the LongPress haptic and then runs
        // onFolderLongPressed in the composition-scoped coroutine, which is cancelled when this
        // list leaves composition.
        items(folders, key = { folder -> folder.folderid }) { folder ->
            FavoritesFolderItem(
                folder = folder,
                onClick = { viewModel.onFolderClicked(context, folder) },
                onLongPress = {
                    hapticFeedbackController.performHapticFeedback(HapticFeedbackType.LongPress)
                    coroutineScope.launch { viewModel.onFolderLongPressed(folder) }
                },
                modifier = Modifier,
                viewModel = viewModel
            )
        }
    }

    // The dialog's visibility and error text come from view-model state. Confirming passes the
    // typed name to createFolderApi, and dismissal runs in a coroutine launched from this scope.
    if (uiState.createFolderDialogState.showDialog) {
        FavoriteCreateFolderDialog(
            uiState.createFolderDialogState.error,
            { newName -> viewModel.createFolderApi(context, newName) },
            { coroutineScope.launch { viewModel.dismissCreateFolderDialog() } }
        )
    }
}

@Composable
fun ChristmasListFab(
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Padding comes before the border in the modifier chain, so the 4dp bgPrimary ring is drawn
    // inside the padded area around the circle. defaultMinSize keeps the button at least 60dp
    // wide.
    FloatingActionButton(
        onClick = onClick,
        modifier
            .padding(
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            )
            .border(
                border = BorderStroke(4.dp, FinnTheme.colors.bgPrimary),
                shape = CircleShape
            )
            .defaultMinSize(minWidth = 60.dp),
        shape = CircleShape,
        backgroundColor = FinnTheme.colors.btnCritical,
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_xmas_thumb),
                contentDescription = null
            )
        }
    )
}

/**
 * A shadow of 0dp suits the inline list row, and the floating copy passes 8dp. The background is
 * applied before the padding, so it fills the full width; clickable comes after the padding, so
 * the horizontal padding strips are not part of the touch target.
 */
@Composable
fun CreateItemView(
    text: String,
    shadow: Dp = 0.dp,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 64.dp)
            .fillMaxWidth()
            .shadow(shadow)
            .background(FinnTheme.colors.bgPrimary)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .clickable(
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Column(
            modifier = Modifier.size(40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_plus_primary_12dp),
                modifier = Modifier.size(FinnTheme.dimensions.paddingMedium),
                tint = FinnTheme.colors.textAction,
                contentDescription = null
            )
        }
        Text(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
            text = text,
            color = FinnTheme.colors.textAction,
            style = FinnTheme.typography.bodyStrong
        )
    }
}

@Composable
fun FavoritesFolderItem(
    folder: FavoritesFolderData,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier,
    viewModel: FavoritesFolderViewModel
) {
    // Selection state is queried from the view model on each composition. The background moves
    // between bgPrimary and bgSecondary through animateColorAsState instead of switching
    // instantly.
    val isSelected = viewModel.isSelected(folder.folderid)
    val backgroundColor = if (isSelected) FinnTheme.colors.bgSecondary else FinnTheme.colors.bgPrimary

    val animatedBackgroundColor by animateColorAsState(targetValue = backgroundColor)

    // combinedClickable comes before background and padding, so the whole row, padding included,
    // handles taps and long presses. This differs from CreateItemView.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 64.dp)
            .combinedClickable(
                onLongClick = onLongPress,
                onClick = onClick
            )
            .fillMaxWidth()
            .background(animatedBackgroundColor)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A selected row replaces its thumbnail with a checked checkbox. Otherwise a supported
        // Christmas folder shows the Christmas thumbnail, and any other folder shows its image
        // cropped to rounded corners with a subtle border.
        if (isSelected) {
            Image(
                modifier = Modifier.size(40.dp),
                painter = painterResource(id = no.fenrivex.dna.R.drawable.finn_checkbox_checked_enabled),
                contentDescription = null
            )
        } else {
            val christmasFolderName = stringResource(id = R.string.favorites_christmas_list_initial_name)
            if (folder.name.isChristmasFolderAndSupported(christmasFolderName)) {
                Image(
                    modifier = Modifier
                        .size(40.dp)
                        .border(
                            1.dp,
                            FinnTheme.colors.decorationSubtle,
                            FinnTheme.shapes.roundedCornerSmall
                        ),
                    painter = painterResource(id = R.drawable.ic_xmas_thumb),
                    contentDescription = null
                )
            } else {
                ImageWithFinnColorPlaceholder(
                    folder.image,
                    Modifier
                        .size(40.dp)
                        .clip(FinnTheme.shapes.roundedCornerSmall)
                        .border(
                            1.dp,
                            FinnTheme.colors.decorationSubtle,
                            FinnTheme.shapes.roundedCornerSmall
                        ),
                    false,
                    ContentScale.Crop
                )
            }
        }

        // weight(1f) gives the name all the width left after the thumbnail and count, and a long
        // name is cut to one line with an ellipsis.
        Text(
            text = folder.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .weight(1f),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.bodyStrong
        )

        // folder.num is both the plural quantity and the format argument. For example, 3 picks the
        // plural form for 3 and inserts 3 into it.
        Text(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            text = pluralResource(
                R.plurals.favourites_folder_size,
                folder.num,
                folder.num
            ),
            color = FinnTheme.colors.textSecondary,
            style = FinnTheme.typography.detail
        )
    }
}

/**
 * When no view model is passed, it comes from Koin.
 */
@Composable
fun FavoritesFolderComposeView(
    viewModel: FavoritesFolderViewModel = koinViewModel()
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // The back handler is enabled only while there is a selection, so Back first clears the
    // selection instead of leaving the screen.
    FinnBackHandler(
        enabled = viewModel.hasSelection(),
        onBack = { viewModel.clearSelection() }
    )
    // Keyed by the view model, so loading runs again only when a different view-model instance is
    // supplied. Retry on the error layout calls the same method.
    LaunchedEffect(key1 = viewModel) {
        viewModel.loadFavoritesFolders()
    }
    Column(
        modifier = Modifier
            .background(FinnTheme.colors.bgPrimary)
            .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Success renders uiState.filteredFolders rather than folderData.data, so the search
        // filter applies to the list. Idle shows the same loading layout as Loading.
        when (val folderData = uiState.folderData) {
            is State.Loading -> ComposeLoadingLayout()
            is State.LoggedOut -> LoggedOutLayout(
                onLoginButtonClick = { SessionHelper.showLoginDialog(context) },
                onSignUpButtonClick = { SessionHelper.showLoginDialog(context) }
            )
            is State.Empty -> ComposeEmptyLayout(
                emptyState = EmptyStateConfig(
                    R.drawable.ic_empty_state_heart,
                    R.string.favourites_empty_title,
                    R.string.favorites_empty_message
                )
            )
            is State.Success -> FavoritesFolderBody(uiState.filteredFolders, viewModel, uiState.listState)
            is State.Error -> ComposeErrorLayout(
                throwable = folderData.throwable,
                retry = retryButtonConfig(context) { viewModel.loadFavoritesFolders() }
            )
            is State.Idle -> ComposeLoadingLayout()
            else -> { /* Do nothing */ }
        }
    }
}

/**
 * The row is always 60dp high, whether or not the content is visible. The content slides in from
 * the left by its full width, and out the same way, over 300ms with LinearOutSlowInEasing.
 */
@Composable
fun PacManButton(
    content: @Composable () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.height(60.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideIn(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                initialOffset = { IntOffset(-it.width, 0) }
            ),
            exit = slideOut(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                targetOffset = { IntOffset(-it.width, 0) }
            )
        ) { content() }
    }
}

/**
 * The preview renders only the Christmas FAB with a no-op click.
 */
@Preview
@Composable
fun Preview() {
    ChristmasListFab(Modifier) { }
}
