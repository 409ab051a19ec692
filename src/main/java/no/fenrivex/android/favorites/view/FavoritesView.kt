/*
 * Shows a folder of favorites as a list and reflects the state a FavoritesPresenter pushes into it
 * through the view-interface callbacks. onCreate must run before most other calls, because
 * favoriteEditModeHandler and favoritesAdapter are lateinit and are only created there. onDestroy
 * detaches the app-bar listener and closes any open bottom sheet. Item lists arrive in
 * favoritesUpdated, which hands them to the adapter and switches between the list and a Compose
 * area used for loading, empty and error screens. Search, sorting, settings sheets,
 * swipe-to-delete and edit-mode selection are forwarded back to the presenter, and edit-mode
 * changes recolor and retitle the toolbar.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import com.talvimex.state.view.OfflineStateView
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.EditModeView
import no.fenrivex.android.favorites.FavoriteEditModeHandler
import no.fenrivex.android.favorites.FavoritesPresenter
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.ItemDetailsLookup
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.SortBy
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.android.favorites.models.NoteDraftItem
import no.fenrivex.android.favorites.showSettingsBottomSheet
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.KeyboardUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.Message
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.textbox.RoundedBoxLayout
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.StickyHeaderDecoration
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.InputDebouncer
import no.fenrivex.toolbar.SearchView
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteCallback
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class FavoritesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CoordinatorLayout(context, attrs, defStyle), ViewLifecycle, FavoritesViewInterface, EditModeView {
    /**
     * Compose host for the loading, empty and error screens; setStateVisible keeps it and the list
     * from being visible at the same time.
     */
    private val state: ComposeView by ViewUtil.find(this, R.id.states)
    /**
     * Looks up the same R.id.list view as recyclerView below, so both properties refer to one
     * RecyclerView.
     */
    private val results: LegacyRecyclerView by ViewUtil.find(this, R.id.list)
    private val resultContainer: FrameLayout by ViewUtil.find(this, R.id.result_container)
    private val detailContainer: LinearLayout by ViewUtil.find(this, R.id.text_detail_container)
    private val detail: TextView by ViewUtil.find(this, R.id.text_detail)
    private val detailShareSeparator: TextView by ViewUtil.find(this, R.id.text_detail_separator)
    private val detailShareLink: TextView by ViewUtil.find(this, R.id.text_detail_link)
    private val dynamicInfoBoxMessage: RoundedBoxLayout by ViewUtil.find(this, R.id.favorites_dynamic_info_box)
    val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.list)
    private val sortButton: TextView by ViewUtil.find(this, R.id.sort_button)
    val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val collapsingToolbarLayout: CollapsingToolbarLayout by ViewUtil.find(this, R.id.post_show_collapsing_toolbar_layout)
    private val appBarLayout: AppBarLayout by ViewUtil.find(this, R.id.app_bar_layout)
    /**
     * Resolved on first access from the Koin scope attached to the context, falling back to the
     * root scope of the default Koin context when that scope is null; being lazy, the same
     * instance is reused for the life of the view.
     */
    val presenter: FavoritesPresenter by lazy {
        context.getKoinScope()?.get<FavoritesPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FavoritesPresenter>()
    }

    private val searchContainer: SearchView by ViewUtil.find(this, R.id.search_container)
    /**
     * Created in onCreate, so clearSelection, hasSelection and the edit-mode callbacks throw if
     * they are called before it.
     */
    internal lateinit var favoriteEditModeHandler: FavoriteEditModeHandler
    lateinit var favoritesAdapter: FavoritesAdapter
    /**
     * Stays null for a list shared by another user, because no swipe handling is attached then.
     */
    private var swipeToDeleteCallback: SwipeToDeleteCallback? = null

    /**
     * Holds the sort, folder-settings or item-settings sheet opened last; each opener calls
     * dismissAllBottomSheets first, so only one of these is tracked at a time.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var noteBottomSheetDialog: ItemNoteBottomSheet? = null

    // Keeps track of whether the app bar is fully expanded
    private val appBarOnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, i ->
        presenter.state.appBarExpanded = i == 0
    }

    /**
     * Resolved once at construction and used for the edit-mode title colors and the tint of the
     * dismiss icon.
     */
    private val editModeColor: Int = context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_primary)

    /**
     * Must be assigned before onCreate, because onCreate hands the current function to
     * FavoritesAdapter; assigning it later does not reach the adapter, which keeps the throwing
     * default.
     */
    var onFavoriteItemClickedListener: (GlobalScreensWithMaster, Long) -> Unit = { _, _ -> throw IllegalStateException("Need to set listener") }

    /**
     * Every search text change is fed in with a 2000 argument; the first callback only tracks
     * non-empty text, so clearing the field sends no event, and the second callback does nothing.
     */
    private val trackingDebouncer = InputDebouncer<String>({
        if (it.isNotEmpty()) {
            FavoritesTracking.trackSearchInFavoriteList(presenter.state.folderId.toString())
        }
    }, { }, 2000)

    /**
     * Order matters: the edit-mode handler must exist before initToolbar registers menu listeners
     * on it, and the adapter must exist before the selection tracker is built from its getItemId
     * and before the tracker is handed back to it.
     */
    override fun onCreate() {
        favoriteEditModeHandler = FavoriteEditModeHandler(root = this, editModeView = this)
        initSearchListener()
        initToolbar()
        // Removed again in onDestroy so the app bar stops writing into presenter state.
        appBarLayout.addOnOffsetChangedListener(appBarOnOffsetChangedListener)
        favoritesAdapter = FavoritesAdapter(
            presenter = presenter,
            onFavoriteItemClickedListener = onFavoriteItemClickedListener
        )
        recyclerView.adapter = favoritesAdapter
        recyclerView.addItemDecoration(StickyHeaderDecoration(favoritesAdapter))

        // Swipe-to-delete is only attached when the list belongs to the user.
        if (!presenter.isSharedListFromOtherUser()) {
            swipeToDeleteCallback = SwipeToDeleteCallback(favoritesAdapter).apply {
                ItemTouchHelper(this).attachToRecyclerView(recyclerView)
            }
        }

        // A fling hides the keyboard and drops focus from the search field.
        KeyboardUtils.hideKeyboardOnFling(recyclerView) {
            searchContainer.clearFocus()
        }
        // Keep touches from being split between several items
        recyclerView.setMotionEventSplittingEnabled(false)

        // isItemSelectable is passed in as the predicate that decides whether the tracker may
        // select a key.
        val tracker = favoriteEditModeHandler.initSelectionTracker(
            recyclerView,
            ItemDetailsLookup(recyclerView),
            favoritesAdapter::getItemId,
            ::isItemSelectable
        )
        favoritesAdapter.tracker = tracker
    }

    /**
     * False when no note sheet has been created yet.
     */
    fun isShowingNoteBottomSheet(): Boolean {
        return noteBottomSheetDialog?.isShowing ?: false
    }

    /**
     * Null when no note sheet has been created yet.
     */
    fun getCurrentBottomSheetNoteDraft(): NoteDraftItem? {
        return noteBottomSheetDialog?.getCurrentNoteDraftItem()
    }

    /**
     * Refuses selection while layout is being computed, while a swipe or scroll is in progress,
     * and for lists shared by another user.
     */
    private fun isItemSelectable(key: Long): Boolean {
        if (recyclerView.isComputingLayout) {
            return false
        }
        if (swipeToDeleteCallback?.swipeInProgress == true) {
            return false
        }
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return false
        }
        if (presenter.isSharedListFromOtherUser()) {
            return false
        }
        // An unknown key yields null from find, and null !is HeaderItemViewModel is true, so only
        // keys that match a header row are refused; for example, key 42 missing from items is
        // still selectable.
        return favoritesAdapter.items.find { it.id == key } !is HeaderItemViewModel
    }

    /**
     * Search and sort are shown first and the search field is then hidden again for shared lists,
     * so this order decides its final visibility.
     */
    internal fun showValidState() {
        ViewUtil.showViews(searchContainer, sortButton)
        setStateVisible(false)
        searchContainer.visibility = if (presenter.isSharedListFromOtherUser()) View.GONE else View.VISIBLE
    }

    private fun initToolbar() {
        // Lists shared by another user get neither a menu nor a navigation icon.
        if (presenter.isSharedListFromOtherUser()) {
            toolbar.navigationIcon = null
        } else {
            // Set up menu and its listener
            toolbar.inflateMenu(R.menu.favorites_menu)
            // The listener returns false for every item; only the overflow id triggers folder
            // settings.
            favoriteEditModeHandler.initToolbarMenuListeners {
                if (it == R.id.overflow) {
                    presenter.folderSettingsClicked()
                }
                false
            }

            // The share link under the details text opens the same folder settings as the overflow
            // item.
            detailShareLink.setOnClickListener {
                presenter.folderSettingsClicked()
            }

            // The object page shows no back arrow; onEditModeInactive applies the same rule when
            // edit mode ends.
            if (presenter.state.isObjectPage) {
                toolbar.navigationIcon = null
            } else {
                toolbar.setNavigationIcon(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp)
            }
        }
    }

    /**
     * Removes the listener added in onCreate and closes any sheet that is still open.
     */
    override fun onDestroy() {
        appBarLayout.removeOnOffsetChangedListener(appBarOnOffsetChangedListener)
        dismissAllBottomSheets()
    }

    /**
     * Goes through the SearchView setter that triggers listeners, unlike setSearchText below,
     * which uses the plain setter.
     */
    private fun setSearchTextTriggeringListeners(searchText: String) {
        searchContainer.setSearchTextAndTriggerListeners(searchText)
    }

    fun setSearchText(searchText: String) {
        searchContainer.setSearchText(searchText)
    }

    /**
     * Submits the current text again through the triggering setter, so searchTextUpdatedListener
     * runs with unchanged text.
     */
    fun repeatSearchText() {
        setSearchTextTriggeringListeners(searchContainer.getSearchText())
    }

    private fun initSearchListener() {
        // Each change goes to the tracking debouncer and then to the presenter, which performs the
        // search.
        searchContainer.searchTextUpdatedListener = {
            trackingDebouncer.input(it)
            presenter.searchTextUpdated(it)
        }
    }

    fun setAppBarExpansion(expanded: Boolean) {
        // Passing false applies the change without animation.
        appBarLayout.setExpanded(expanded, false)
    }

    fun restoreRecyclerViewState(scrollPosition: Parcelable) {
        // Restore the state of the RecyclerView on the next frame
        recyclerView.post {
            recyclerView.restoreListviewState(scrollPosition)
        }
    }

    fun setSortButtonText(stringId: Int) {
        sortButton.text = context.getString(stringId)
    }

    /**
     * The sheet receives the presenter's current sort so it can show the active choice, and a pick
     * is sent straight to presenter.sortBy.
     */
    fun initSortByButton(stringId: Int) {
        setSortButtonText(stringId)
        sortButton.setOnClickListener {
            dismissAllBottomSheets()
            bottomSheetDialog = showSortBottomSheet(context, presenter.currentSort) { sortBy: SortBy -> presenter.sortBy(sortBy) }
        }
    }

    fun openSettingsBottomSheet() {
        // Both flags are read before the sheet opens, so they reflect the folder at that moment.
        val isMyFolderIsShared = presenter.myFolderIsShared()
        val isMyFolderDefault = presenter.myFolderIsDefault()
        dismissAllBottomSheets()
        // Callbacks in order: start a selection, toggle sharing, share the link, rename the folder
        // and delete the folder.
        bottomSheetDialog = showSettingsBottomSheet(
            context,
            isMyFolderIsShared,
            isMyFolderDefault,
            {
                favoriteEditModeHandler.startSelection()
            },
            { switchState: Boolean -> presenter.shareListSwitchClicked(switchState) }, {
                presenter.shareLinkClicked()
            }, {
                presenter.renameFolderClicked()
            }, {
                presenter.deleteFolderClicked()
            }
        )
    }

    /**
     * true shows the state area and hides the list; false does the opposite.
     */
    private fun setStateVisible(visible: Boolean) {
        results.visibility = if (!visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        state.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun favoritesLoading() {
        // Search and sort stay hidden until showValidState shows them again.
        searchContainer.visibility = View.GONE
        sortButton.visibility = View.GONE
        setStateVisible(true)
        state.setContent {
            LoadingStateView()
        }
    }

    /**
     * Separator and link share one visibility, so the separator never appears without the link.
     */
    override fun showDetailsText(text: String, showSharedLink: Boolean) {
        detail.text = text
        detailContainer.visibility = View.VISIBLE
        detailShareLink.visibility = if (showSharedLink) View.VISIBLE else View.GONE
        detailShareSeparator.visibility = if (showSharedLink) View.VISIBLE else View.GONE
        detail.visibility = View.VISIBLE
    }

    fun openItemSettingsBottomSheet(item: FavoriteItemViewModel) {
        dismissAllBottomSheets()
        // Deletion from this sheet goes to the adapter's itemDeleted, while sharing and note
        // writing go to the presenter.
        bottomSheetDialog = showItemSettingsBottomSheet(context, item, { presenter.shareItemLinkClicked(it) }, { presenter.itemWriteNoteClicked(it) }, {
            favoritesAdapter.itemDeleted(item)
        })
    }

    fun openItemNoteBottomSheet(noteDraftItem: NoteDraftItem) {
        dismissAllBottomSheets()
        // Creating the sheet is posted, so noteBottomSheetDialog keeps the just-dismissed sheet
        // until the post runs, and isShowingNoteBottomSheet reports false in between.
        post {
            noteBottomSheetDialog = ItemNoteBottomSheet(
                favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(this),
                context = context,
                itemId = noteDraftItem.editedItem.itemId,
                itemType = noteDraftItem.editedItem.favoriteItemType.serverType,
                noteDraftItem = noteDraftItem,
                onSuccess = presenter::onNoteChanged
            ).also {
                it.show()
                it.focusEditTextAndShowKeyboard()
            }
        }
    }

    /**
     * Both toolbars get the title, so it is the same whether the app bar is collapsed or expanded.
     */
    override fun setTitle(title: String) {
        toolbar.title = title
        collapsingToolbarLayout.title = title
    }

    /**
     * A null message hides the info box; otherwise its heading and body come from the message.
     */
    override fun showMessage(message: Message?) {
        if (message != null) {
            dynamicInfoBoxMessage.visibility = View.VISIBLE
            dynamicInfoBoxMessage.setHeadingText(message.title)
            dynamicInfoBoxMessage.setBodyText(message.description)
        } else {
            dynamicInfoBoxMessage.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE keeps the space of the details row, unlike the GONE used for the link in
     * showDetailsText.
     */
    override fun hideDetailsText() {
        detail.visibility = View.INVISIBLE
        detailContainer.visibility = View.INVISIBLE
        detailShareLink.visibility = View.INVISIBLE
        detailShareSeparator.visibility = View.INVISIBLE
    }

    override fun favoritesUpdated(favoriteItems: List<FavoriteViewModel>) {
        // The adapter update is posted, but the visibility switch below runs at once, so the empty
        // or valid state can change before the list contents do.
        post {
            favoritesAdapter.updateItems(favoriteItems)
        }
        if (favoriteItems.isNotEmpty()) {
            showValidState()
        } else {
            setEmptyState()
        }
    }

    /**
     * Assumes the adapter is still the FavoritesAdapter set in onCreate.
     */
    override fun insertItem(item: FavoriteViewModel, position: Int) {
        (recyclerView.adapter as FavoritesAdapter).insertItem(item, position)
    }

    override fun scrollToFirstItem() {
        recyclerView.scrollToPosition(0)
    }

    override fun showDeleteSuccess(favoriteItem: FavoriteItemViewModel) {
        val message = context.getString(R.string.favorites_favourite_deleted)
        // The confirmation snackbar is anchored to the result container and offers undo.
        FinnSnackbar.makeConfirmationSnackbar(resultContainer, message, BaseTransientBottomBar.LENGTH_LONG)
            .setAction(no.fenrivex.dna.R.string.undo) {
                // Tapping undo calls cancelDelete.
                presenter.cancelDelete(favoriteItem)
            }
            .apply {
                addCallback(object : BaseTransientBottomBar.BaseCallback<FinnSnackbar>() {
                    // Runs for every dismissal whatever the event, so after undo the presenter
                    // gets cancelDelete followed by performDelete.
                    override fun onDismissed(transientBottomBar: FinnSnackbar?, event: Int) {
                        presenter.performDelete(favoriteItem)
                    }
                })
            }
            .show()
    }

    override fun showSnackBarError(@StringRes resId: Int, viewContainer: ViewGroup?) {
        // Only the general sheet is dismissed; an open note sheet stays visible.
        bottomSheetDialog?.dismiss()
        // A null container falls back to the result container.
        FinnSnackbar.makeErrorSnackbar(viewContainer ?: resultContainer, resId, BaseTransientBottomBar.LENGTH_LONG).show()
    }

    override fun showResultViewError(throwable: Throwable?) {
        setStateVisible(true)
        state.setContent {
            FinnTheme {
                NMPTheme {
                    // Connection errors get the offline screen; other throwables get an error
                    // screen with a description and code; both retry via presenter.onRetry.
                    if (NetworkError.isConnectionError(throwable)) {
                        OfflineStateView(
                            onButtonClick = presenter::onRetry,
                        )
                    } else {
                        ErrorStateView(
                            message = getErrorDescriptionWithCode(context, throwable),
                            onButtonClick = presenter::onRetry
                        )
                    }
                }
            }
        }
        // Collapses the app bar without animation so the error screen gets the space.
        setAppBarExpansion(false)
    }

    /**
     * Unlike setEmptyState, leaves search and sort visible as they were.
     */
    override fun showShareListError() {
        setErrorState(
            context.getString(R.string.favorites_shared_list_not_available_title),
            context.getString(R.string.favorites_shared_list_not_available_text),
            com.oblera.nmp.warp.R.drawable.heart,
            com.oblera.nmp.warp.R.string.heart
        )
    }

    override fun setEmptyState() {
        // Search and sort are hidden because there is nothing to filter or sort.
        ViewUtil.hideViews(searchContainer, sortButton)
        setErrorState(
            context.getString(R.string.favorites_empty_title),
            context.getString(R.string.favorites_empty_text),
            com.oblera.nmp.warp.R.drawable.heart,
            com.oblera.nmp.warp.R.string.heart
        )
    }

    private fun setErrorState(
        title: String,
        description: String,
        @DrawableRes drawableResource: Int,
        @StringRes drawableResourceDescription: Int
    ) {
        // The single-argument setExpanded animates the collapse, unlike setAppBarExpansion.
        appBarLayout.setExpanded(false)
        setStateVisible(true)
        state.setContent {
            FinnTheme {
                NMPTheme {
                    ErrorStateView(
                        painter = painterResource(id = drawableResource),
                        contentDescription = stringResource(drawableResourceDescription),
                        title = title,
                        message = description,
                        onButtonClick = presenter::onRetry
                    )
                }
            }
        }
    }

    fun clearSelection() {
        favoriteEditModeHandler.clearSelection()
    }

    fun hasSelection(): Boolean {
        return favoriteEditModeHandler.hasSelection()
    }

    fun showDeleteConfirmationDialog(positiveAction: () -> Unit, negativeAction: (() -> Unit)? = null) {
        // The positive button runs the action and then dismisses the dialog; the negative button
        // cancels it and then runs the optional action.
        DestructiveAlertDialogBuilder(context)
            .setMessage(context.getString(R.string.favorites_item_delete_confirmation_body))
            .setTitle(context.getString(R.string.favorites_item_delete_confirmation_title))
            .setPositiveButton(context.getString(R.string.favorites_item_delete_confirmation_dialog_positive_button_text)) { dialog, _ ->
                positiveAction()
                dialog.dismiss()
            }
            .setNegativeButton(context.getString(R.string.favorites_delete_confirmation_negative_button_text)) { dialog, _ ->
                dialog.cancel()
                negativeAction?.invoke()
            }
            .show()
    }

    override fun editModeDeleteClicked() {
        // Only item rows whose ids are selected are sent; header rows are dropped by
        // filterIsInstance even if selected.
        presenter.deleteFromEditMode(
            itemsToDelete = favoritesAdapter.items
                .filterIsInstance<FavoriteItemViewModel>()
                .filter { favoriteEditModeHandler.isSelected(it.id) }
        )
    }

    override fun onEditModeStateChanged(editModeState: EditModeState) {
        when (editModeState) {
            is EditModeState.Active -> onEditModeActive(editModeState)
            is EditModeState.Inactive -> onEditModeInactive()
        }
    }

    private fun onEditModeActive(editModeState: EditModeState.Active) {
        // Sorting and the share link are disabled and greyed out for the duration of edit mode.
        sortButton.isEnabled = false
        sortButton.setTextColor(sortButton.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_disabled))
        detailShareLink.isEnabled = false
        detailShareLink.setTextColor(detailShareLink.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_disabled))
        collapsingToolbarLayout.setCollapsedTitleTextColor(editModeColor)
        collapsingToolbarLayout.setExpandedTitleColor(editModeColor)
        // The navigation icon becomes a dismiss icon tinted with editModeColor; if the drawable is
        // null, no icon is shown.
        toolbar.navigationIcon = toolbar.context.getDrawableCompat(no.fenrivex.dna.R.drawable.ic_dismiss_primary_24dp)?.let {
            DrawableUtils.tintByColor(it, editModeColor)
        }

        // Navigation clears the selection instead of going back; onEditModeInactive sets the back
        // handler again.
        toolbar.setNavigationOnClickListener { favoriteEditModeHandler.clearSelection() }

        // With three selected items, the title is the count string formatted with 3; without a
        // selection, the plain edit-mode title is used.
        when (editModeState) {
            is EditModeState.NoSelection -> setTitle(resources.getString(R.string.favorites_toolbar_title_in_edit_mode_items))
            is EditModeState.WithSelection -> setTitle(resources.getString(R.string.favorites_toolbar_title_count, editModeState.selection.size))
        }
    }

    private fun onEditModeInactive() {
        // Restores the enabled state and the colors changed in onEditModeActive.
        sortButton.isEnabled = true
        sortButton.setTextColor(sortButton.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_default))
        detailShareLink.isEnabled = true
        detailShareLink.setTextColor(detailShareLink.context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_link))

        // The folder name from presenter state replaces the edit-mode title.
        setTitle(presenter.state.name)
        collapsingToolbarLayout.setCollapsedTitleTextColor(ViewUtil.getColorCompat(toolbar, no.fenrivex.dna.R.color.legacy_support_warp_text_default))
        collapsingToolbarLayout.setExpandedTitleColor(ViewUtil.getColorCompat(toolbar, no.fenrivex.dna.R.color.legacy_support_warp_text_default))

        if (presenter.state.isObjectPage) {
            toolbar.navigationIcon = null
        } else {
            toolbar.setNavigationIcon(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp)
        }
        // The back handler is set even when the navigation icon is null.
        toolbar.setNavigationOnClickListener {
            toolbar.context.getNavigator().goBack(toolbar.context)
        }
    }

    /**
     * Closes both the general sheet and the note sheet; the fields keep their references
     * afterwards.
     */
    private fun dismissAllBottomSheets() {
        bottomSheetDialog?.dismiss()
        noteBottomSheetDialog?.dismiss()
    }
}
