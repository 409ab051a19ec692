/*
 * Backs a global search screen: it fetches suggestions from NewFrontierRepository with RxJava,
 * sorts and filters them, and publishes them with metadata through the GlobalSearchState
 * StateFlow. Each emission of the login state starts a fresh load, and typing, retrying or
 * choosing a GLOBAL result starts another. getSearchLocation runs first on each load and records
 * `where` in the state, which the location-button decision then reads. Clicked results go to the
 * navigator according to their link protocol. Recent searches are deleted through
 * LastSearchesService, and saved searches are looked up in a coroutine, with failures reported
 * through the snackbar host state.
 */
package no.fenrivex.android.ui.globalsearch

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.foundation.search.navigation.SearchTermWithKey
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.talvimex.state.State
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.InboxResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.MetaData
import no.fenrivex.android.ui.globalsearch.newfrontier.api.PopularItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Protocol.*
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SearchLocation
import no.fenrivex.android.ui.globalsearch.newfrontier.api.sortAndAddTrackingIndexes
import no.fenrivex.android.ui.globalsearch.newfrontier.models.NewFrontierRepository
import no.fenrivex.android.ui.globalsearch.util.getGlobalSearchParameters
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.globalsearchlib.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.lastsearches.LastSearchesService
import no.fenrivex.searchutils.isSupported
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.SearchKey

class GlobalSearchViewModel(
    private val newFrontierRepository: NewFrontierRepository,
    private val lastSearchesService: LastSearchesService,
    private val auth: Auth,
    private val savedSearchRepository: SavedSearchesRepository,
    private val resourceProvider: ResourceProvider,
    private val globalSearchPulseTracking: GlobalSearchPulseTracking,
    loginState: LoginState,
    savedStateHandle: SavedStateHandle,
    eventCollector: EventCollector,
) : ViewModel() {

    /**
     * Holds the pending saved-search lookup so that a second click cancels the first before it can
     * navigate.
     */
    private var navigateToSavedSearchJob: Job? = null
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Seeds the state from navigation arguments; a missing or blank hint falls back to the generic
     * all-markets string.
     */
    private val _state = MutableStateFlow(
        GlobalSearchState(
            searchKey = savedStateHandle.get<SearchKeyWrapper>(SEARCH_KEY_ARG)?.value,
            searchHint = savedStateHandle.get<String>(SEARCH_HINT_ARG)?.takeIf { it.isNotBlank() }
                ?: resourceProvider.getString(R.string.search_all_markets)
        )
    )
    val state: StateFlow<GlobalSearchState> = _state

    /**
     * Gives the last known position sent with each request and the permission and GPS checks used
     * by shouldIncludeLocationButton.
     */
    val locationState = LocationState()
    private val subscriptions = CompositeDisposable()
    /**
     * Delete calls live apart from `subscriptions`, so a new search never cancels them; only
     * onCleared clears this composite.
     */
    private val deleteSubscriptions = CompositeDisposable()
    /**
     * Receives the picked item, the current search term and the last loaded results, so click
     * events carry that context.
     */
    private val globalSearchTracker: GlobalSearchTracker = GlobalSearchTracker(
        eventCollector = eventCollector
    )

    /**
     * Each login-state emission reloads with no term and no landing page, so the suggestions
     * follow the current login.
     */
    private val loginDisposable: Disposable =
        loginState.isLoggedInObservableOnMain().subscribe { loadRequest() }

    /**
     * Both trackers record the click before dispatch, so even protocols that end up doing nothing,
     * such as EMPTY, are tracked.
     */
    internal fun onItemClicked(item: Result, context: Context) {
        globalSearchTracker.itemPicked(item)
        trackOnItemClicked(item)
        when (item.link.protocol) {
            // Groups that behave the same
            RECOMMENDATION, MYAD, AD -> openAd(item.adId.toLong(), context)

            // Hotel findings open their link externally and do nothing when the link has no URL;
            // every other finding opens as an ad page.
            FINDING -> {
                if (item.isHotel()) {
                    item.link.url?.run {
                        openExternalLink(this, context)
                    }
                } else {
                    openAd(item.adId.toLong(), context)
                }
            }

            // The cast expects every FINDINGLIST result to be a FavoriteFolderResult.
            FINDINGLIST -> openFavoriteFolder((item as FavoriteFolderResult).folderId, context)

            // Reruns the item's original query as a landing-page search; a null query does
            // nothing.
            GLOBAL -> item.originalQuery?.run {
                loadMoreResults(this, context)
            }

            FHH,
            FINN,
            HTTP,
            HTTPS,
            CAR_SUBSCRIPTION,
            COMPANY_PROFILE,
            FLIGHT,
            HOTEL -> item.url?.run {
                openExternalLink(this, context)
            }

            LASTSEARCH -> item.searchKey?.run {
                val searchTermWithKey = item.searchTermWithKey
                // A recent search without a stored term and key opens with no extra parameters.
                val params = searchTermWithKey?.parameters ?: emptyMap()
                openRecentSearch(this, params, context)
            }

            MYINBOX -> openConversation((item as InboxResult).conversationId, context)

            SAVEDSEARCH -> item.id?.run { openSavedSearch(this.toLong(), context) }

            SEARCH -> item.searchTermWithKey?.run { openSearchLink(this, context) }

            // The exception is always reported, but it is thrown only in debug builds; release
            // builds just ignore the item.
            UNKNOWN -> {
                val exception =
                    UnsupportedSearchIdException("Error while trying to handle: " + item.trackingInfo?.resultType)
                AssertUtils.sendCriticalException(exception)
                if (AppEnvironment.isDebug) {
                    throw exception
                }
            }

            EMPTY -> Unit
        }
    }

    fun openAd(adId: Long, context: Context) {
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    private fun openFavoriteFolder(listId: Long, context: Context) {
        context.getNavigator().set(context, FavoritesScreens.FavoritesScreenWithFolderId(listId))
    }

    private fun openConversation(conversationId: String, context: Context) {
        context.getNavigator().set(context, GlobalScreens.Conversation(conversationId))
    }

    private fun trackOnItemClicked(item: Result) {
        // Pairs the item's tracking object with the metadata from the most recent successful load.
        globalSearchPulseTracking.trackClickOnGlobalSearchResult(item.trackingObject, state.value.metadata)
    }

    /**
     * Acts only when results are in the Success state. For example, if the list is [R1 (header),
     * R2, S1] and R1 is removed, the header text moves to R2 by mutating that item in place. If no
     * recent search remains, the header disappears with the item.
     */
    private fun deleteRecentSearchFromUI(item: RecentSearchItem) {
        val groupingHeader = item.groupingHeader
        if (state.value.results is State.Success) {
            var returnedItems = (state.value.results as State.Success<List<Result>>).data
            returnedItems = returnedItems.filter { it != item }.toMutableList()
            val updatedResults = State.Success(returnedItems)
            if (groupingHeader.isNotEmpty()) {
                // Move the grouping header to the first remaining recent search
                val result = returnedItems.firstOrNull { it is RecentSearchItem }
                if (result != null) {
                    result.isGroupHeader = true
                    result.groupingHeader = groupingHeader
                }
            }
            updateStateWithSearchResults(updatedResults)
        }
    }

    /**
     * The row is removed only after the server confirms the delete; a null id is ignored, and a
     * failure is only logged, so the row stays.
     */
    fun deleteRecentSearch(item: RecentSearchItem) {
        if (item.id != null) {
            val disposable = lastSearchesService.deleteLastSearch(searchId = item.id!!).subscribe(
                {
                    deleteRecentSearchFromUI(item)
                },
                {
                    NmpLog.e(this, "Couldn't delete last search")
                }
            )
            disposable.addTo(deleteSubscriptions)
        }
    }

    /**
     * Removes the rows from the UI before the server call, and a failed delete is only logged, so
     * the rows do not come back.
     */
    private fun deleteAllRecentSearches() {
        val uiState = state.value
        if (uiState.results is State.Success) {
            val items = uiState.results.data.filter { it !is RecentSearchItem }.toMutableList()
            updateStateWithSearchResults(State.Success(items))
        }
        val disposable = lastSearchesService.deleteAll().subscribe(
            {},
            {
                NmpLog.e(this, "Couldn't delete all recent searches")
            }
        )
        disposable.addTo(deleteSubscriptions)
    }

    private fun loadRequest(term: String? = null, isLandingPage: Boolean = false) {
        // Disposing here drops any request still in flight, so a slow older response can never
        // overwrite newer results. Pending delete calls are held in a separate composite and
        // are not affected.
        subscriptions.clear()
        // getSearchLocation also writes `where` into the state before the request is built, and
        // the later map step reads it.
        loadRequestWithSearchLocation(term, getSearchLocation(term, isLandingPage))
    }

    /**
     * Subscribes on the IO scheduler and delivers on the main thread. The doOnSubscribe step shows
     * Loading, the map step sorts, adds tracking indexes and filters, and then success or failure
     * is stored in the results state.
     */
    private fun loadRequestWithSearchLocation(term: String?, searchLocation: SearchLocation) {
        val request: Single<Pair<List<Result>, MetaData?>> =
            newFrontierRepository
                .getSearchSuggestions(
                    term = term,
                    where = searchLocation.name,
                    location = locationState.lastKnownLocation?.run {
                        no.fenrivex.android.ui.globalsearch.newfrontier.api.Location(
                            latitude = latitude,
                            longitude = longitude
                        )
                    },
                    searchKey = state.value.searchKey
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { updateStateWithSearchResults(State.Loading) }
                .map {
                    // Runs on the main thread because it comes after observeOn, so reading state
                    // and location here sees the current values.
                    Pair(
                        filterGlobalSearchResults(
                            it.sortAndAddTrackingIndexes(shouldIncludeLocationButton())
                        ),
                        it.metaData
                    )
                }

        subscriptions.add(
            request.subscribe(
                {
                    updateStateWithSearchResults(State.Success(it.first))
                    updateStateWithMetaData(it.second)
                    // The tracker keeps the filtered list the user actually sees.
                    globalSearchTracker.viewedResults = it.first
                },
                {
                    updateStateWithSearchResults(State.Error(it))
                }
            )
        )
    }

    /**
     * The button is never shown when the resource flag is off. Otherwise && binds before ||, so it
     * is hidden when permission is granted and GPS is on, or when `where` is SUGGESTION. Example:
     * permission granted, GPS off and FRONTPAGE gives true.
     */
    private fun shouldIncludeLocationButton(): Boolean {
        val isProximitySearchEnabled = resourceProvider.getBoolean(
            R.bool.supports_proximity_search
        )
        if (!isProximitySearchEnabled) return false
        return (locationState.hasLocationPermission && locationState.isGpsOn() ||
            state.value.where == SearchView.SUGGESTION)
            .not()
    }

    /**
     * Drops recent, saved and popular items whose search key isSupported rejects.
     */
    private fun filterGlobalSearchResults(items: List<Result>): List<Result> {
        return items.filter { result ->
            when (result) {
                is RecentSearchItem -> {
                    result.searchKey.isSupported()
                }

                is SavedSearchItem -> {
                    result.searchKey.isSupported()
                }

                is PopularItem -> {
                    result.searchKey.isSupported()
                }
                // Other item types are always included
                else -> true
            }
        }
    }

    private fun openExternalLink(link: String, context: Context) {
        auth.openExternalLink(context, link)
    }

    private fun openRecentSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
        context: Context
    ) {
        context.getNavigator().set(context, GlobalScreens.SearchList(params, searchKey))
    }

    /**
     * Builds the parameters from the current term, or "" when none is set; if the key string gives
     * no SearchKey, nothing happens.
     */
    private fun openSearchLink(searchTermWithKey: SearchTermWithKey, context: Context) {
        val searchTerm = _state.value.searchTerm
        val params = searchTermWithKey.run { getGlobalSearchParameters(this, searchTerm ?: "") }
        val searchKey = searchTermWithKey.searchKey.toSearchKey()
        searchKey?.run { context.getNavigator().set(context, GlobalScreens.SearchList(params, this)) }
    }

    private fun openSavedSearch(searchId: Long, context: Context) {
        navigateToSavedSearchJob?.cancel()
        navigateToSavedSearchJob = viewModelScope.launch {
            // A result that is not SavedSearch.Existing fails the cast, and the Exception branch
            // turns it into null, so the error snackbar is shown.
            val savedSearch = try {
                savedSearchRepository.getSavedSearch(searchId).await() as SavedSearch.Existing
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job, from a newer click or from clearing the
                // scope, ends the coroutine instead of reporting an error.
                throw e
            } catch (e: Exception) {
                AssertUtils.sendException(e)
                null
            }
            if (savedSearch != null) {
                // A saved search whose key cannot be converted leads to neither navigation nor a
                // snackbar.
                savedSearch.searchKey.toSearchKey()?.let { searchKey ->
                    val loadedSavedSearchApiItem = savedSearch.toApiItem()
                    context.getNavigator().set(
                        context,
                        SearchScreens.SearchList(
                            params = loadedSavedSearchApiItem.parameters,
                            searchKey = searchKey,
                            savedSearchId = savedSearch.id
                        )
                    )
                }
            } else {
                snackbarHostState.showFinnSnackbar(
                    FinnSnackbarVisuals(
                        context.getString(R.string.saved_search_error),
                        null,
                        false,
                        SnackbarDuration.Long,
                        FinnSnackbarType.Error
                    )
                )
            }
        }
    }

    /**
     * Enter acts only on loaded results and opens the first item flagged chooseMe; otherwise it
     * does nothing.
     */
    fun onEnterPressed(context: Context) {
        (state.value.results as? State.Success<List<Result>>)?.let {
            it.data.firstOrNull { item -> item.chooseMe }?.let { item ->
                onItemClicked(item, context)
            }
        }
    }

    internal fun goBackClicked(context: Context) {
        context.getNavigator().goBack(context)
    }

    private fun openAllSavedSearches(context: Context) {
        context.getNavigator().set(context, GlobalScreens.SavedSearches)
    }

    internal fun onSearchTermChanged(searchTerm: String) {
        // Only a real change updates the tracker and state and starts a load, which avoids
        // reloading for the same text.
        if (searchTerm != state.value.searchTerm) {
            globalSearchTracker.searchTerm = searchTerm
            updateStateWithSearchTerm(searchTerm)
            loadRequest(searchTerm)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun getSearchLocation(searchTerm: String?, isLandingPage: Boolean = false): SearchLocation {
        val where = when {
            state.value.searchKey == null && isLandingPage && searchTerm.isNotNullOrEmpty() && searchTerm!!.length >= 2 ->
                SearchView.LANDINGPAGE

            searchTerm.isNotNullOrEmpty() && searchTerm!!.length >= 2 -> SearchView.FRONTPAGE
            else -> SearchView.SUGGESTION
        }
        updateStateWithWhere(where)
        return when {
            state.value.searchKey != null -> SearchLocation.Browse
            else -> when (where) {
                SearchView.LANDINGPAGE -> SearchLocation.LandingPage
                else -> SearchLocation.Frontpage
            }
        }
    }

    /**
     * The landing page is reached only here, because every other caller leaves isLandingPage
     * false.
     */
    private fun loadMoreResults(term: String, context: Context) {
        loadRequest(term, true)
        SearchTracking.trackViewGlobalSearchLander(context)
    }

    /**
     * Each helper copies the whole state and replaces it, changing one field and keeping the
     * others.
     */
    private fun updateStateWithSearchResults(results: State<List<Result>>) {
        _state.value = _state.value.copy(results = results)
    }

    private fun updateStateWithWhere(where: SearchView) {
        _state.value = _state.value.copy(where = where)
    }

    private fun updateStateWithSearchTerm(searchTerm: String) {
        _state.value = _state.value.copy(searchTerm = searchTerm)
    }

    private fun updateStateWithMetaData(metaData: MetaData?) {
        _state.value = _state.value.copy(metadata = metaData)
    }

    /**
     * Retries with the current term but without the landing-page flag, so the retry is classified
     * as a frontpage or suggestion request.
     */
    fun tryAgain() {
        loadRequest(state.value.searchTerm)
    }

    /**
     * Header actions depend on the group type: recent searches are all deleted, and saved searches
     * open the full list.
     */
    fun suggestionHeaderOnClick(result: Result, context: Context) {
        when (result) {
            is RecentSearchItem -> deleteAllRecentSearches()
            is SavedSearchItem -> openAllSavedSearches(context)
            else -> Unit
        }
    }

    /**
     * Gives a label only for the two header types that have an action in suggestionHeaderOnClick.
     */
    fun getSuggestionHeaderButtonText(result: Result): String? {
        return when (result) {
            is RecentSearchItem -> resourceProvider.getString(R.string.remove_all)
            is SavedSearchItem -> resourceProvider.getString(R.string.see_all_saved_searches)
            else -> null
        }
    }

    /**
     * Ends the Rx work and the login subscription; the saved-search job runs in viewModelScope,
     * which is cancelled when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
        deleteSubscriptions.clear()
        loginDisposable.dispose()
    }

    companion object {
        const val SEARCH_KEY_ARG = "searchKey"
        const val SEARCH_HINT_ARG = "searchHint"
    }
}
