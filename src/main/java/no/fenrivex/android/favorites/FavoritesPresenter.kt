/*
 * Runs a favorites folder screen. It loads the folder's items from FavoriteService, maps them to
 * view models, then sorts them and adds date or search-result headers before passing them to the
 * attached view. Between takeView and dropView the view field is set; afterwards it is null.
 * FavoritesScreenState keeps names, items, sort, search text and scroll or note state across view
 * attachments. adsToDeleteToPosition holds swiped items from the swipe until either the undo or
 * the delete call on the backend. Database changes, search results, sort choices and dialogs all
 * write into the same state and then update the view.
 */
package no.fenrivex.android.favorites

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.runtime.snapshotFlow
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialog
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialogContainer
import no.fenrivex.android.favorites.favoritefolder.getErrorMessage
import no.fenrivex.android.favorites.misc.getHotelUrl
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.android.favorites.models.NoteDraftItem
import no.fenrivex.android.favorites.models.favoriteItemDataToViewModel
import no.fenrivex.android.favorites.models.addDateHeaders as addModelDateHeaders
import no.fenrivex.android.favorites.view.FavoritesView
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.favorites.data.FavoriteFolderApi
import no.fenrivex.favorites.data.FavoriteFolderDeleteRequest
import no.fenrivex.favorites.data.FavoriteItemDetails
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.data.Message
import retrofit2.HttpException
import retrofit2.Response

/**
 * Presenter for one favorites folder, or for a list shared by another user when
 * state.sharedHashFromOtherFolder is set. ShareFavorites receives this instance, so it can reach
 * the override members near the end (string lookup, folder id, shared hash, disposables and
 * intents).
 */
@Suppress("TooManyFunctions")
class FavoritesPresenter constructor(
    private val favoriteService: FavoriteService,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val auth: Auth,
    private val eventCollector: EventCollector,
    override val context: Context,
    private val pulseTrackerHelper: PulseTrackerHelper,
    dialogContainerState: DialogStateContainer,
    val state: FavoritesScreenState,
) : Presenter<FavoritesView>, FavoritePresenter, OldSharePresenter {
    override var view: FavoritesView? = null
    /**
     * Every Rx subscription made here is added to this container. dropView calls clear rather than
     * dispose, which cancels them all but leaves the container usable for the next takeView.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Built on first use with the attached view's context, so a view must be attached the first
     * time a sort runs. Being lazy, it keeps that first context for the rest of the presenter's
     * life.
     */
    private val sort: Sort by lazy {
        Sort(view!!.context, LocationProviderImpl(view!!.context))
    }
    /**
     * Search gets the folder id as a string once, at construction. Its subscriptions join
     * compositeDisposable, so dropView also cancels running searches.
     */
    private val search =
        Search(favoriteService, state.folderId.toString(), disposableListener = { compositeDisposable.add(it) })
    private val shareFavorites =
        ShareFavorites(this, favoriteService)
    private val deleteFavoriteFolder =
        DeleteFavoriteFolder(favoriteService)
    /**
     * Maps each swiped item to its list position at swipe time. An entry lives until performDelete
     * succeeds or cancelDelete restores the item, and loadFavorites drops these items from fresh
     * results so they don't reappear during the undo window. Lookups depend on
     * FavoriteItemViewModel's equals and hashCode.
     */
    private val adsToDeleteToPosition = HashMap<FavoriteItemViewModel, Int>()
    /**
     * Random id made once per presenter, so the search header keeps the same id every time the
     * list is rebuilt.
     */
    private val searchHeaderId = UUID.randomUUID().mostSignificantBits
    /**
     * The container gets renameFolderApi as its rename action and a lambda that reads
     * state.folderId on each call, so it never holds a stale id.
     */
    private val dialogController = FavoritesRenameFolderDialogContainer(
        dialogContainerState,
        ::renameFolderApi,
        { state.folderId }
    )

    val currentSort: SortBy
        get() = state.currentSort

    override fun takeView(view: FavoritesView) {
        this.view = view
        dialogController.takeView(view)
        // snapshotFlow re-runs its block when snapshot state read inside it changes. toList()
        // hands the subscriber a copy, and the item count text is then refreshed on the main
        // thread.
        snapshotFlow { state.favoriteItems.toList() }
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateDetailsText(it)
            }, {
                NmpLog.e(this, "Failed updating details text $it")
            }).addTo(compositeDisposable)
        view.initSortByButton(state.currentSort.stringResource)
        if (state.searchText.isNotEmpty()) view.setSearchText(state.searchText)
        // Installs the search result listener again for this view. It is skipped for lists shared
        // by another user.
        listenToSearchResultChanges()

        if (state.name.isNotEmpty()) {
            view.setTitle(state.name)
        }

        // A note draft saved by saveViewState during dropView reopens its bottom sheet here.
        state.currentNoteDraftItem?.let {
            view.openItemNoteBottomSheet(it)
        }

        watchForDbUpdates(state.folderId)

        updateMessage(state.message)

        // Items kept from an earlier attach are shown at once and refreshed in the background with
        // no loading state. Otherwise a full load shows the loading state, and only this branch
        // sends the view event. Its ad count is read from the adapter before the load finishes.
        if (state.favoriteItems.isNotEmpty()) {
            favoritesLoaded(state.favoriteItems)
            loadFavorites(true)
        } else {
            loadFavorites(false)
            pulseTrackerHelper.track(
                pulseEvent = FavoritesTracking.trackViewFavorites(
                    searchPhrase = state.searchText,
                    numberOfFavoriteAds = view.favoritesAdapter.itemCount.toString(),
                    favoriteSortingOptionApplied = state.currentSort.toString()
                )
            )
        }
    }

    /**
     * With items already in state, retry only restores the view. With none, it runs a full load.
     */
    internal fun onRetry() {
        listenToSearchResultChanges()

        if (state.favoriteItems.isNotEmpty()) {
            view?.repeatSearchText()
            view?.showValidState()
            // appBarExpanded is compared with false, so a null value leaves the app bar as it is.
            if (state.appBarExpanded == false) view?.setAppBarExpansion(true)
        } else {
            loadFavorites(false)
        }
    }

    fun onNoteChanged() {
        loadFavorites(doInBackground = false)
    }

    /**
     * When doInBackground is false, a view must be attached, because the loading state is shown
     * through view!!.
     */
    private fun loadFavorites(doInBackground: Boolean = false) {
        if (!doInBackground) {
            view!!.favoritesLoading()
        }

        val folderApiObs: Single<Response<FavoriteFolderApi>>
        // A hash from another user's folder selects the shared list. Otherwise the own folder is
        // fetched, and empty search text is sent as null.
        folderApiObs = if (state.sharedHashFromOtherFolder != null) {
            favoriteService.getSharedFavorites(requireNotNull(state.sharedHashFromOtherFolder))
        } else {
            favoriteService.getFavoritesInFolder(
                state.folderId.toString(),
                if (state.searchText.isEmpty()) null else state.searchText
            )
        }

        folderApiObs.subscribe(
            { response ->
                view?.run {
                    // A success with no body and any failure except 404 show the result error
                    // view, and the latter is also reported. A 404 shows the share-list error
                    // instead.
                    if (response.isSuccessful) {
                        response.body()?.run {
                            val favoriteItemViewModels = items
                                .map {
                                    favoriteItemDataToViewModel(
                                        item = it,
                                        context = context,
                                        sortBy = state.currentSort
                                    )
                                }
                                .filter {
                                    // Filter out any ads that have been recently deleted.
                                    !adsToDeleteToPosition.containsKey(it)
                                }
                            // State is written before the view is updated, so a later reattach can
                            // redraw from state alone.
                            state.name = name
                            state.setFavoriteItems(favoriteItemViewModels)
                            state.message = message
                            updateMessage(message)
                            favoritesLoaded(favoriteItemViewModels)
                        } ?: showResultViewError()
                    } else if (response.code() == 404) {
                        showShareListError()
                    } else {
                        HttpException(response).run {
                            AssertUtils.sendException(this)
                            showResultViewError(this)
                        }
                    }
                }
            },
            { error ->
                AssertUtils.sendException(Throwable("Error when fetching favorites", error))
                view?.showResultViewError(error)
            }
        ).addTo(compositeDisposable)
    }

    private fun watchForDbUpdates(folderId: Long) {
        // skip(1) ignores the first emission, so subscribing alone causes no reload. debounce(200
        // ms) merges bursts: three changes 50 ms apart give one reload, 200 ms after the last.
        // distinctUntilChanged drops an emission equal to the one before. Each remaining emission
        // reloads in the background.
        favoritesQueryHandler.getFavoritesInFolder(folderId)
            .skip(1)
            .debounce(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadFavorites(true)
                },
                {
                    NmpLog.e(this, "Error watching for db updates", it)
                }
            ).addTo(compositeDisposable)
    }

    private fun updateMessage(message: Message?) {
        view?.showMessage(message)
    }

    /**
     * An empty list shows the empty state and hides the count. Otherwise Sort runs with the
     * current sort in both the new-sort and previous-sort positions that sortBy uses, and the
     * result reaches the view through handleSortResult. Saved scroll state is applied afterwards
     * in both cases.
     */
    private fun favoritesLoaded(items: List<FavoriteViewModel>) {
        view?.setTitle(state.name)
        if (items.isEmpty()) {
            setEmptyStateOnView()
        } else {
            sort.sort(
                items,
                state.currentSort,
                state.currentSort
            ) { list, sort, lastUsedLocation ->
                handleSortResult(list, sort, lastUsedLocation)
            }
        }
        restoreViewState()
    }

    private fun setEmptyStateOnView() {
        view?.setEmptyState()
        view?.hideDetailsText()
    }

    /**
     * Re-sorts the items already in state without fetching. state.currentSort changes only once
     * the Sort callback reaches handleSortResult.
     */
    fun sortBy(sort: SortBy) {
        view?.favoritesLoading()
        this.sort.sort(
            state.favoriteItems,
            sort,
            state.currentSort
        ) { list, sort, lastUsedLocation -> handleSortResult(list, sort, lastUsedLocation) }
    }

    /**
     * Stores the sort and the location Sort used, which searchTextUpdated later passes on to
     * Search. While search text is present, one result header replaces any date headers.
     */
    private fun handleSortResult(list: List<FavoriteViewModel>, sort: SortBy, location: LatLon?) {
        state.currentSort = sort
        state.lastUsedLocation = location
        val isPlainSearchResult = state.searchText.isNotEmpty()
        view?.setSortButtonText(sort.stringResource)
        updateDetailsText(list)
        val viewModels = if (isPlainSearchResult) {
            addSearchResultHeader(list)
        } else {
            addDateHeaders(list, sort)
        }

        view?.favoritesUpdated(viewModels)
    }

    fun updateDetailsText(list: List<FavoriteViewModel>) {
        val detailsText = getDetailsText(list)
        view?.showDetailsText(detailsText, myFolderIsShared())
    }

    private fun addDateHeaders(
        list: List<FavoriteViewModel>,
        sort: SortBy
    ): List<FavoriteViewModel> {
        // Only CREATED and LAST_UPDATED get date headers, which matches shouldShowSectionHeaders.
        // Other sorts return the list unchanged.
        return when (sort) {
            SortBy.CREATED, SortBy.LAST_UPDATED -> {
                list.addModelDateHeaders(sort)
            }

            else -> {
                list
            }
        }
    }

    private fun addSearchResultHeader(list: List<FavoriteViewModel>): List<FavoriteViewModel> {
        // Keeps only FavoriteItemViewModel entries, then puts one header in front whose subtitle
        // is their plural count. For example, three items give a header plus three rows.
        val favoriteList = list.mapNotNull { it as? FavoriteItemViewModel }
        val headerItem = HeaderItemViewModel(
            id = searchHeaderId,
            title = view!!.context.getString(R.string.favorites_result),
            secondaryTitle = context.resources.getQuantityString(
                R.plurals.favorites_number_of_ads,
                favoriteList.size,
                favoriteList.size
            )
        )
        return listOf(headerItem) + favoriteList
    }

    @SuppressLint("CheckResult")
    private fun listenToSearchResultChanges() {
        if (isSharedListFromOtherUser()) {
            return
        }

        // Assigning replaces any earlier listener, so repeated calls leave exactly one handler.
        search.searchResultListener = { result ->
            when (result) {
                is SearchResult.Success -> handleSearchResult(result.folder, result.query)
                is SearchResult.Error -> {
                    val cause = result.cause
                    NmpLog.e(FavoritesPresenter::class, result.message, cause ?: "")
                    view?.showResultViewError(cause)
                }
            }
        }
    }

    private fun handleSearchResult(
        folder: FavoriteFolderApi,
        query: String
    ) {
        // State is updated first. The results keep the server's order, because they don't go
        // through Sort here.
        state.searchText = query
        state.message = folder.message
        state.setFavoriteItems(folder.items.map {
            favoriteItemDataToViewModel(it, view!!.context, state.currentSort)
        })

        // An empty query brings back date headers for the current sort. A non-empty query gets the
        // search result header.
        val result = if (query.isEmpty()) {
            addDateHeaders(state.favoriteItems, state.currentSort)
        } else {
            addSearchResultHeader(state.favoriteItems)
        }

        view!!.favoritesUpdated(result)
    }

    private fun getDetailsText(items: List<FavoriteViewModel>): String {
        // The count is passed both as the plural quantity and as the format argument, so five
        // items select the plural form and show 5.
        return context.resources.getQuantityString(
            R.plurals.favorites_number_of_favorites,
            items.size,
            items.size
        )
    }

    override fun dropView() {
        // Subscriptions are cancelled first, so no callback touches the view during teardown.
        // saveViewState must run while view is still set: with a null view it stores null list and
        // note state.
        compositeDisposable.clear()
        saveViewState()
        dialogController.dropView()
        view = null
    }

    private fun saveViewState() {
        state.listState = view?.recyclerView?.listviewState
        // A draft is kept only while the note sheet is open. Any other answer, including null from
        // a missing view, clears it.
        state.currentNoteDraftItem = when (view?.isShowingNoteBottomSheet()) {
            true -> view?.getCurrentBottomSheetNoteDraft()
            else -> null
        }
    }

    private fun restoreViewState() {
        state.listState?.let { listState ->
            view?.restoreRecyclerViewState(listState)
        }
    }

    fun favoriteItemClicked(
        item: FavoriteItemViewModel,
        navigateAction: (screen: GlobalScreensWithMaster) -> Unit,
    ) {
        view?.let {
            // Clicks do nothing while edit-mode selection is active. Otherwise the view state is
            // saved first, so the listState passed in navigation is current.
            if (it.favoriteEditModeHandler.hasSelection()) return

            saveViewState()
            when (item.favoriteItemType) {
                FavoriteItemType.HOTEL -> {
                    pulseTrackerHelper.track(
                        CommonTracking.createTrackClickOnFavoriteItemEvent(component = item.itemId.toString())
                    )
                    // Hotel items open an external link built from the item id instead of
                    // navigating in the app.
                    auth.openExternalLink(
                        it.context,
                        item.itemId.getHotelUrl()
                    )
                }

                FavoriteItemType.AD -> {
                    if (state.sharedHashFromOtherFolder != null) {
                        val shared = state.sharedHashFromOtherFolder

                        if (shared == null) {
                            NmpLog.d(
                                javaClass.simpleName,
                                "Favorite shared hash is null"
                            )
                            return
                        }

                        pulseTrackerHelper.track(
                            pulseEvent = FavoritesTracking.trackViewSharedFavoriteList()
                        )
                        // A shared list navigates with the other user's hash. An own folder passes
                        // its id, name, own share hash, app bar state and default flag.
                        navigateAction(
                            GlobalScreensWithMaster.SharedFavorites(
                                item.itemId,
                                shared,
                                state.listState,
                                state.appBarExpanded
                            )
                        )
                    } else {
                        pulseTrackerHelper.track(
                            pulseEvent = CommonTracking.createTrackClickOnFavoriteItemEvent(component = item.itemId.toString())
                        )
                        navigateAction(
                            GlobalScreensWithMaster.Favorites(
                                item.itemId,
                                state.folderId,
                                state.name,
                                state.sharedHashForThisFolder,
                                state.listState,
                                state.appBarExpanded,
                                state.isDefaultFolder
                            )
                        )
                    }
                }
            }
        }
    }

    fun folderSettingsClicked() {
        view?.openSettingsBottomSheet()
    }

    fun favoriteItemSettingsClicked(item: FavoriteItemViewModel) {
        view?.openItemSettingsBottomSheet(item)
    }

    fun itemWriteNoteClicked(item: FavoriteItemViewModel) {
        view?.openItemNoteBottomSheet(NoteDraftItem(editedItem = item))
    }

    override fun favoriteSwipedToDelete(favoriteItem: FavoriteViewModel, position: Int) {
        // Only items are handled, so headers can't be swiped away. The item leaves state at once,
        // but nothing is deleted yet. Its position is remembered for undo. The list tracking event
        // needs an attached view, while trackFavoriteEdited is always called.
        if (favoriteItem is FavoriteItemViewModel) {
            view?.let {
                pulseTrackerHelper.track(
                    pulseEvent = FavoritesTracking.createDeleteFavoriteFromListEvent(
                        finnKode = favoriteItem.itemId.toString()
                    )
                )
            }
            FavoritesTracking.trackFavoriteEdited(eventCollector, adId = favoriteItem.itemId)
            view?.showDeleteSuccess(favoriteItem)
            state.favoriteItems.remove(favoriteItem)
            adsToDeleteToPosition[favoriteItem] = position
        }
    }

    override fun cancelDelete(favoriteItem: FavoriteItemViewModel) {
        // Unknown or already finished items are ignored.
        if (!adsToDeleteToPosition.containsKey(favoriteItem)) return

        val positionToInsert = adsToDeleteToPosition[favoriteItem]!!
        view?.insertItem(favoriteItem, positionToInsert)
        // The view gets the stored position, while the state index is clamped. An item swiped at
        // position 5 when state now holds 3 items goes to index 3, the end.
        state.favoriteItems.add(
            positionToInsert.coerceIn(0, state.favoriteItems.size),
            favoriteItem
        )
        // An item restored at position 0 is scrolled to, so it stays visible.
        if (positionToInsert == 0) view?.scrollToFirstItem()
        adsToDeleteToPosition.remove(favoriteItem)
    }

    override fun performDelete(favoriteItem: FavoriteItemViewModel) {
        // Runs only for items still waiting in adsToDeleteToPosition. On error the entry is still
        // present, so cancelDelete puts the item back.
        if (adsToDeleteToPosition.containsKey(favoriteItem)) {
            favoritesQueryHandler.deleteFavorites(
                state.folderId,
                listOf(
                    FavoriteItemDetails(
                        finnkode = favoriteItem.itemId,
                        type = favoriteItem.favoriteItemType.serverType
                    )
                ),
                onSuccess = {
                    state.favoriteItems.remove(favoriteItem)
                    adsToDeleteToPosition.remove(favoriteItem)
                },
                onError = {
                    NmpLog.e(FavoritesPresenter::class, it)
                    view?.showSnackBarError(R.string.favorites_unable_to_delete_favourite)
                    cancelDelete(favoriteItem)
                }

            )
        }
    }

    fun deleteFromEditMode(itemsToDelete: List<FavoriteItemViewModel>) {
        // The backend delete runs only after the user confirms, and there is no undo. On success,
        // state and the adapter's items are both updated, and notifyDataSetChanged redraws the
        // whole list.
        view?.showDeleteConfirmationDialog({
            favoritesQueryHandler.deleteFavorites(
                state.folderId,
                itemsToDelete.map {
                    FavoriteItemDetails(
                        finnkode = it.itemId,
                        type = it.favoriteItemType.serverType
                    )
                },
                onSuccess = {
                    state.favoriteItems.removeAll(itemsToDelete)
                    view?.apply {
                        clearSelection()
                        favoritesAdapter.items.removeAll(itemsToDelete)
                        favoritesAdapter.notifyDataSetChanged()
                    }
                },
                onError = {
                    NmpLog.e(FavoritesPresenter::class, it)
                    view?.showSnackBarError(R.string.favorites_unable_to_delete_favourites)
                }
            )
        })
    }

    fun shouldShowSectionHeaders(): Boolean {
        // Uses the same two sorts that addDateHeaders gives date headers.
        return state.currentSort == SortBy.LAST_UPDATED || state.currentSort == SortBy.CREATED
    }

    fun searchTextUpdated(query: String) {
        // Search gets the current sort and the last location stored by handleSortResult.
        search.searchTextChanged(query, state.currentSort, state.lastUsedLocation)
    }

    fun shareListSwitchClicked(checked: Boolean) {
        shareFavorites.shareListSwitchClicked(checked)
    }

    override fun shareLinkClicked() {
        shareFavorites.shareLinkClicked()
        // The share event is tracked after ShareFavorites has handled the click.
        pulseTrackerHelper.track(FavoritesTracking.trackShareFavoriteList(state.folderId.toString()))
    }

    override fun shareItemLinkClicked(item: FavoriteItemViewModel) {
        shareFavorites.shareItemClicked(item.itemId, item.favoriteItemType, item.adType)
    }

    fun deleteFolderClicked() {
        view?.run {
            context?.let {
                // The folder delete is requested only after confirmation. On success it is tracked
                // and the screen goes back; on failure a generic snackbar is shown.
                deleteFavoriteFolder.showDeleteConfirmationDialog(
                    it,
                    positiveAction = {
                        deleteFavoriteFolder.deleteFavoriteFolderFromApi(
                            favoriteFolderDeleteRequest = FavoriteFolderDeleteRequest(
                                folders = listOf(state.folderId)
                            ),
                            onSuccess = {
                                pulseTrackerHelper.track(
                                    FavoritesTracking.trackDeleteFavoriteList(
                                        state.folderId.toString()
                                    )
                                )
                                it.getNavigator().goBack(it)
                            },
                            onError = {
                                showErrorSnackBar(R.string.favorites_generic_error)
                            }
                        )
                    }
                )
            }
        }
    }

    fun renameFolderClicked() {
        view?.context?.let {
            // The dialog opens prefilled with the folder's current name.
            dialogController.showDialog(it, FavoritesRenameFolderDialog.State(state.name))
        }
    }

    /**
     * Looked up on each access. It is null when the dialog is not showing or is of another type.
     */
    private val favoritesRenameFolderDialog: FavoritesRenameFolderDialog? get() = dialogController.dialog as? FavoritesRenameFolderDialog

    fun renameFolderApi(newTitle: String) {
        // Only the name field is sent. On success the dialog closes and state and title take the
        // new name. An error response sets a message based on its status code, a thrown error sets
        // the default message, and the dialog stays open in both cases.
        favoriteService.updateFavoriteFolder(
            state.folderId.toString(),
            mapOf("name" to newTitle)
        ).subscribe(
            { response ->
                if (response.isSuccessful) {
                    favoritesRenameFolderDialog?.dismiss()
                    state.name = newTitle
                    view?.setTitle(state.name)
                } else {
                    favoritesRenameFolderDialog?.setErrorMessage(
                        getErrorMessage(
                            response.code()
                        )
                    )
                }
            },
            { error ->
                NmpLog.e(FavoritesPresenter::class, error)
                favoritesRenameFolderDialog?.setErrorMessage(getErrorMessage())
            }
        ).also {
            compositeDisposable.add(it)
        }
    }

    fun myFolderIsShared(): Boolean {
        // Own-folder sharing is marked by sharedHashForThisFolder, while another user's list is
        // marked by sharedHashFromOtherFolder.
        return state.sharedHashForThisFolder != null
    }

    fun myFolderIsDefault(): Boolean {
        return state.isDefaultFolder
    }

    fun isSharedListFromOtherUser(): Boolean {
        return state.sharedHashFromOtherFolder != null
    }

    override fun getString(stringResourceId: Int): String = context.getString(stringResourceId)

    override val folderId: Long
        get() = state.folderId

    override fun showErrorSnackBar(stringResourceId: Int, parent: ViewGroup?) {
        view?.showSnackBarError(stringResourceId, parent)
    }

    override fun updateMySharedHash(shareHash: String?) {
        // The count text is refreshed because showDetailsText also receives the shared flag.
        state.sharedHashForThisFolder = shareHash
        updateDetailsText(state.favoriteItems)
    }

    override val mySharedHash: String?
        get() = state.sharedHashForThisFolder

    override fun handleDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun runIntent(intent: Intent) {
        view?.context?.let {
            // Uses the attached view's context, so nothing starts without a view.
            ActivityUtils.safeStartActivity(it, intent)
        }
    }
}
