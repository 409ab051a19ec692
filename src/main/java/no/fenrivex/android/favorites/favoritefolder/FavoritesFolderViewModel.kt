/*
 * Backs the favorites folder list screen. When the user is logged in, it loads their folders over
 * the network, stores them locally, and exposes everything the screen needs as one
 * FavoritesFolderState flow. Every change goes through copy() on _state, so folder data, search
 * term, filtered list, selection, edit mode and dialog state stay in one value. After the folder
 * data changes, filter() must run to rebuild filteredFolders from the current search term.
 * Creating and deleting folders both end by reloading the list, and Rx subscriptions are collected
 * in one CompositeDisposable that is cleared on logout.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.favorites.DialogState
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.kotlinext.nullSafeContains
import no.fenrivex.toolbar.InputDebouncer
import retrofit2.HttpException

class FavoritesFolderViewModel(
    private val loginState: LoginState,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val favoriteService: FavoriteService,
    private val pulseTrackerHelper: PulseTrackerHelper
) :
    ViewModel() {

    /**
     * Holds every request subscription, so logout and onCleared can cancel them together.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    private val _state: MutableStateFlow<FavoritesFolderState> =
        MutableStateFlow(FavoritesFolderState())

    val state: StateFlow<FavoritesFolderState> get() = _state

    /**
     * The first callback records a search event only for non-empty input.
     */
    private val trackingDebouncer: InputDebouncer<String> =
        InputDebouncer({
            if (it.isNotEmpty()) {
                FavoritesTracking.trackSearchForFavoriteList()
            }
        }, { }, 2000L)

    /**
     * Derives the mode from live state. An active edit mode with selected ids gives WithSelection,
     * an active mode with none gives NoSelection, and any other mode gives Inactive.
     */
    fun getEditModeState(): EditModeState {
        val hasSelection = state.value.selection.isNotEmpty()
        return when {
            hasSelection() && hasSelection ->
                EditModeState.WithSelection(state.value.selection)

            hasSelection() && !hasSelection ->
                EditModeState.NoSelection

            else ->
                EditModeState.Inactive
        }
    }

    /**
     * Declared after subscriptions and _state, so both are initialized before the login callback
     * is registered. Logging in triggers a load. Logging out cancels pending requests first, then
     * replaces the state with a new FavoritesFolderState instead of copying it, so earlier search,
     * selection and dialog values are not carried over.
     */
    private val loginStateDisposable: Disposable =
        loginState.observeChangesOnMain { isLoggedIn ->
            if (isLoggedIn) {
                loadFavoritesFolders()
            } else {
                subscriptions.clear()
                _state.value = FavoritesFolderState(folderData = State.LoggedOut)
            }
        }

    /**
     * The login observer is kept apart from subscriptions, so clearing requests on logout does not
     * stop login updates; here both are released.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
        loginStateDisposable.dispose()
    }

    fun createFolderApi(context: Context, folderName: String) {

        val singleCreateFolderApi = favoriteService.createFavoriteFolder(
            createFavoriteFolderBody = hashMapOf(
                "name" to folderName
            )
        )

        singleCreateFolderApi.subscribe(
            { response ->
                if (response.isSuccessful) {
                    // On success the list is reloaded and the dialog closed. On an HTTP error or a
                    // thrown error the dialog stays open with a message built from the typed name.
                    loadFavoritesFolders()
                    hideCreateNewFolderDialog()
                    // Falls back to -1 when the body or its id is missing, so tracking and logging
                    // still get a number.
                    val folderid = response.body()?.folderid ?: -1L
                    pulseTrackerHelper.track(
                        FavoritesTracking.trackCreateNewFavoriteList(folderid)
                    )
                    NmpLog.i(this, "Folder created :" + folderid)
                } else {
                    setDialogError(context, getErrorMessage(response.code()), folderName)
                }
            },
            { e: Throwable? ->
                setDialogError(context, getErrorMessage(), folderName)
                NmpLog.e(this, "Failed to create the folder: $e")
            }
        ).addTo(subscriptions)
    }

    fun loadFavoritesFolders() {
        if (loginState.isLoggedIn()) {
            // An already loaded list stays visible during a refresh. Only when nothing has loaded
            // yet does the screen switch to Loading.
            if (state.value.folderData !is State.Success) {
                updateStateWithResult(State.Loading)
            }

            // Unconfined runs the suspending query on whichever thread starts it rather than on a
            // fixed pool.
            val responseLoadFavouriteFolders = rxSingle(Dispatchers.Unconfined) {
                favoritesQueryHandler.getFavoriteFoldersFromApi()
            }

            responseLoadFavouriteFolders.subscribe(
                { response ->
                    if (response.isSuccessful && response.body() != null) {
                        val favoriteFolders = response.body() as List<FavoritesFolderData>
                        // The fetched list is stored locally, published as Success, and then
                        // filtered so filteredFolders matches the current search term.
                        favoritesQueryHandler.updateDBNonSuspending(favoriteFolders)
                        updateStateWithResult(State.Success(favoriteFolders))
                        filter()
                    } else {
                        // A non-successful response or a null body is wrapped as an HttpException,
                        // so both paths end in the same Error state as thrown errors.
                        handleErrorState(HttpException(response))
                    }
                },
                ::handleErrorState
            ).addTo(subscriptions)
        } else {
            // Without a login no request is made.
            updateStateWithResult(State.LoggedOut)
        }
    }

    private fun handleErrorState(throwable: Throwable) {
        NmpLog.e(this, "Failed to load Favourites Folders: ${throwable.message}")
        updateStateWithResult(State.Error(throwable))
    }

    private fun handleSelection(folderId: Long) {
        if (isSelected(folderId)) unselect(folderId) else select(folderId)
    }

    /**
     * Default folders always open, even in selection mode. Other folders toggle their selection
     * while edit mode is active and open otherwise.
     */
    fun onFolderClicked(context: Context, folder: FavoritesFolderData) {
        if (!folder.defaultFolder && hasSelection()) {
            handleSelection(folder.folderid)
        } else {
            getNavigator(context).set(
                context,
                FavoritesScreens.FavoritesScreenWithFolderId(
                    folderId = folder.folderid,
                    name = folder.name,
                    sharedHashForThisFolder = folder.shareid,
                    isDefaultFolder = folder.defaultFolder
                )
            )
        }
    }

    fun goBack(context: Context) {
        getNavigator(context).goBack(context)
    }

    /**
     * A long press starts or extends a selection, but default folders can never be selected.
     */
    fun onFolderLongPress(folder: FavoritesFolderData) {
        if (!folder.defaultFolder) handleSelection(folder.folderid)
    }

    private fun getAllFolders(): List<FavoritesFolderData> {
        val state = state.value.folderData
        // Anything other than Success yields an empty list, so filtering while loading or after an
        // error shows nothing.
        return if (state is State.Success) {
            state.data
        } else {
            emptyList()
        }
    }

    /**
     * Default folders are left out, so selectAll never selects them: folders 1 (default), 2 and 3
     * give [2, 3].
     */
    private fun getAllFolderIds(): List<Long> {
        return getAllFolders()
            .filter { !it.defaultFolder }
            .map { it.folderid }
    }

    private fun multipleDeleteAction() {
        deleteFolders(state.value.selection)
    }

    /**
     * A single deleted folder is removed from filteredFolders at once, so it vanishes before the
     * reload finishes. A bulk delete waits for the reload.
     */
    private fun handleDeleteResponse(specificFolderId: Long? = null) {
        if (specificFolderId != null) {
            val filteredFolders =
                _state.value.filteredFolders.filter { it.folderid != specificFolderId }
            _state.value = _state.value.copy(filteredFolders = filteredFolders)
        }
        loadFavoritesFolders()
        NmpLog.i(this, "Folder deleted")
    }

    private fun deleteFolders(folderIds: List<Long>) {
        // Results are moved to the main thread before they touch state and tracking.
        rxCompletable { favoritesQueryHandler.deleteFolders(folderIds) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleDeleteResponse()
                    pulseTrackerHelper.track(
                        FavoritesTracking.trackDeleteFavoriteList("multiple")
                    )
                },
                { e: Throwable? -> NmpLog.e(this, "Failed to delete multiple folders: $e") }
            ).addTo(subscriptions)
    }

    private fun deleteFolder(folderId: Long) {
        rxCompletable { favoritesQueryHandler.deleteFolder(folderId = folderId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleDeleteResponse(folderId)
                    pulseTrackerHelper.track(
                        FavoritesTracking.trackDeleteFavoriteList(folderId.toString())
                    )
                },
                { e: Throwable? -> NmpLog.e(this, "Failed to delete the folder: $e") }
            ).addTo(subscriptions)
    }

    /**
     * A null id deletes the whole current selection. The selection list is read when the delete
     * starts, so clearing it right afterwards does not change which folders are deleted.
     */
    fun handleItemDeletion(folderId: Long? = null) {
        if (folderId == null) {
            multipleDeleteAction()
        } else {
            deleteFolder(folderId)
        }
        clearSelection()
    }

    fun selectAll() {
        _state.value = _state.value.copy(
            selection = getAllFolderIds(),
            editModeState = EditModeState.WithSelection(getAllFolderIds())
        )
    }

    fun enterSelectionMode() {
        _state.value =
            _state.value.copy(selection = emptyList(), editModeState = EditModeState.NoSelection)
    }

    fun select(id: Long) {
        // Appends without checking for duplicates. handleSelection only calls it for ids not yet
        // selected.
        val updatedSelection = state.value.selection + id
        _state.value = _state.value.copy(
            selection = updatedSelection,
            editModeState = EditModeState.WithSelection(updatedSelection)
        )
    }

    private fun unselect(folderId: Long) {
        val updatedSelection = state.value.selection.filter { it != folderId }
        // Removing the last id keeps edit mode on but switches to NoSelection. For example, [2, 3]
        // minus 3 gives WithSelection([2]), and then minus 2 gives NoSelection.
        if (updatedSelection.isNotEmpty()) {
            _state.value = _state.value.copy(
                selection = updatedSelection,
                editModeState = EditModeState.WithSelection(updatedSelection)
            )
        } else {
            _state.value = _state.value.copy(
                selection = updatedSelection,
                editModeState = EditModeState.NoSelection
            )
        }
    }

    /**
     * The term is stored before filtering because filter() reads it from state.
     */
    fun onSearchTermChanged(searchTerm: String) {
        trackingDebouncer.input(searchTerm)
        updateStateWithSearchTerm(searchTerm)
        filter()
    }

    private fun updateStateWithSearchTerm(searchTerm: String?) {
        _state.value = _state.value.copy(searchTerm = searchTerm)
    }

    private fun updateStateWithFilteredFolders(filteredFolders: List<FavoritesFolderData>) {
        _state.value = _state.value.copy(filteredFolders = filteredFolders)
    }

    private fun updateStateWithResult(result: State<List<FavoritesFolderData>>) {
        _state.value = _state.value.copy(folderData = result)
    }

    fun filter() {
        val allFolders = getAllFolders()
        val searchTerm = state.value.searchTerm
        // A null or empty term shows all folders. Otherwise names are matched with ignoreCase, so
        // "tri" keeps a folder named "Trips".
        if (searchTerm.isNullOrEmpty()) {
            updateStateWithFilteredFolders(allFolders)
        } else {
            val filteredList = allFolders.filter {
                it.name.nullSafeContains(searchTerm, ignoreCase = true)
            }
            updateStateWithFilteredFolders(filteredList)
        }
    }

    fun clearSelection() {
        _state.value =
            _state.value.copy(selection = emptyList(), editModeState = EditModeState.Inactive)
    }

    /**
     * True whenever edit mode is Active, whether or not ids are selected. onFolderClicked uses it
     * to choose between toggling and opening.
     */
    fun hasSelection() = state.value.editModeState is EditModeState.Active

    /**
     * Only a WithSelection mode can report an id as selected.
     */
    fun isSelected(id: Long): Boolean {
        return when (val editModeState = state.value.editModeState) {
            is EditModeState.WithSelection -> {
                editModeState.selection.contains(id)
            }

            else -> {
                false
            }
        }
    }

    fun showCreateNewFolderDialog() {
        _state.value = _state.value.copy(dialogState = DialogState(isActive = true))
    }

    fun hideCreateNewFolderDialog() {
        _state.value = _state.value.copy(dialogState = DialogState(isActive = false))
    }

    private fun setDialogError(
        context: Context,
        @StringRes stringResource: Int,
        folderName: String
    ) {
        // Keeps the dialog open and formats the string resource with the folder name as its
        // argument.
        _state.value = _state.value.copy(
            dialogState = DialogState(
                isActive = true,
                error = context.getString(stringResource, folderName)
            )
        )
    }
}
