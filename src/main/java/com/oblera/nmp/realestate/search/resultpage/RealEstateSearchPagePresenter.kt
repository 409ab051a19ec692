/*
 * Runs the real-estate search result page: it loads results through two use cases, keeps them in
 * the shared result container and pushes them, with hint, saved-search and feedback state, to
 * whatever view is attached. takeView shows held results or starts a first load, then subscribes
 * to search and page events from the SearchPageController. dropView saves the list position,
 * records the last-seen id and cancels the request and event subscriptions. New searches arrive as
 * UpdateUrlsAndReloadSearch values, which are copied into the screen state and the container state
 * before reloading. First-page and next-page loads share loadRequest, which sends success, empty
 * and error results through one pair of callbacks.
 */
package com.oblera.nmp.realestate.search.resultpage

import android.annotation.SuppressLint
import android.location.Location
import android.widget.Toast

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateView
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.ReviewFeedbackView
import com.oblera.nmp.foundation.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.Feedback
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.resultpage.LegalText
import com.oblera.nmp.foundation.search.resultpage.LocationProcessor
import com.oblera.nmp.foundation.search.resultpage.SavedSearchActions
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchHintProcessor
import com.oblera.nmp.foundation.search.resultpage.SearchResultPagePresenter
import com.oblera.nmp.foundation.search.resultpage.SearchResultProcessor
import com.oblera.nmp.foundation.search.resultpage.SideBar
import com.oblera.nmp.foundation.search.resultpage.SortHandler
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultPageContainerState
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultStateContainer
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchutils.hasGridMode
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

/**
 * The view is null while detached, and view calls use safe calls. A result that arrives with no
 * view attached still updates the container and screen state; only the UI calls are skipped.
 */
class RealEstateSearchPagePresenter(
    val state: RealEstateSearchPageScreenState,
    val containerState: RealEstateSearchResultPageContainerState?,
    val searchResultStateContainer: RealEstateSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    private val getSearchUseCase: GetSearchUseCase,
    private val getSearchNextPageUseCase: GetSearchNextPageUseCase,
    private val glimrManager: GlimrManager,
    private val lastSearchesSimpleCache: LastSearchesSimpleCache,
    private val saveSearchState: SaveSearchState?,
    private val feedbackHandler: FeedbackHandler,
    private val sortHandler: SortHandler,
    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
    dialogState: DialogStateContainer,
    searchDialogControllerFactory: SearchDialogControllerFactory
) :
    SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController),
    Presenter<RealEstateSearchPageView>,
    SearchResultProcessor,
    SearchHintProcessor,
    LocationProcessor,
    LegalText,
    SideBar,
    Feedback,
    SavedSearchActions,
    AdvertInformationButtonListener,
    RatingFeedbackPresenter,
    ReviewFeedbackView.ReviewFeedbackPresenter,
    SearchHintView.Presenter,
    UpToDateView.Presenter {
    override var view: RealEstateSearchPageView? = null

    /**
     * The factory receives three callbacks, in the order it expects them: rename a saved search,
     * open a new save flow for a given name, and save a search. Rename and save run on the shared
     * disposables and report through onSavedSearchConfirmation or onSavedSearchError.
     */
    private val dialogController: SearchFlowDialogContainerController = searchDialogControllerFactory.invoke(
        dialogState,
        { nameDialogState ->
            savedSearchHandler.updateName(
                nameDialogState,
                disposables,
                ::onSavedSearchConfirmation,
                ::onSavedSearchError
            )
        },
        { searchName ->
            searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(searchName))
        },
        { savedSearch ->
            savedSearchHandler.saveSearch(
                savedSearch,
                disposables,
                ::onSavedSearchConfirmation,
                ::onSavedSearchError
            )
        }
    )

    override fun takeView(view: RealEstateSearchPageView) {
        this.view = view
        dialogController.takeView(view)

        // Draws whatever the container already holds, with the stored error, before any request
        // runs, so a reattached view redraws at once.
        view.updateResults(searchResultStateContainer.results, state.error)

        lastSearchTerm = ""
        // Null results mean nothing has loaded yet or the last reload cleared them, so the first
        // page is fetched. When results are held, no request runs, and the container gets
        // OnSearchSuccess unless this page is shown as a side bar.
        if (searchResultStateContainer.results == null) {
            loadRequest(false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }

        // Runs on every attach. Its subscriptions go to searchEventDisposables, which dropView
        // clears, so repeated attach and detach cycles don't stack listeners.
        initListeners()

        // Replays the stored hint state into the subject so a newly attached hint view shows the
        // same state again.
        state.searchHintState.let {
            searchHintSubject.onNext(it)
        }

        // The saved scroll state is applied and then cleared, so it is used once per saveState. A
        // later attach without a save keeps the list's own position.
        state.listState?.let {
            view.recyclerView.restoreListviewState(it)
        }
        state.listState = null

        // Only errors from the keyword check are handled, by logging; the success value is
        // ignored.
        glimrManager
            .checkPermissionAndReturnKeywords(view.context)
            .subscribe({ }) { NmpLog.e(this, it) }
            .addTo(disposables)
    }

    override fun dropView() {
        // Must run before view is nulled, because saveState reads the list state from the view.
        saveState()
        dialogController.dropView()
        view = null

        // Applies only to a saved search. The id is converted to Long, and the cell list may be
        // null when nothing has loaded.
        saveSearchState?.savedSearchId?.let { it ->
            savedSearchHandler.setLastSeenId(searchResultStateContainer.results?.cellList, it.toLong())
        }

        savedSearchHandler.dismissBottomSheet()
        // Only the running request and the initListeners subscriptions are cancelled here;
        // subscriptions held in disposables are left alone.
        cancelRequest()
        searchEventDisposables.clear()
    }

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        // Params are compared by value but the search key by reference. An equal but distinct
        // SearchKey instance with unchanged params still triggers a reload, while the same
        // instance with equal params is ignored.
        searchPageController.state.search
            .filter { newSearch ->
                newSearch.params != state.params || newSearch.searchKey !== state.searchKey
            }.subscribe { newSearch ->
                handleNewSearchEvent(newSearch)
            }.addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents.subscribe { event ->
            when (event) {
                is SearchPageEvent.SaveState -> {
                    // SaveSearchSuccess is accepted but needs no handling on this page.
                    saveState()
                }

                is SearchPageEvent.SaveSearchSuccess -> {
                }

                is SearchPageEvent.SortOrder -> {
                    // The sort handler drives location through the view callbacks. removeLocation
                    // drops lat and lon only when there is no radius parameter, so a search with a
                    // radius keeps its coordinates.
                    val newParams =
                        sortHandler.processSortOrder(event.parameter, state.params, event.value, state.searchKey,
                            makeLocationRequest = {
                                view?.getLocation()
                            },
                            cancelLocationRequest = {
                                view?.cancelLocationRequest()
                            },
                            removeLocation = {
                                if (!state.params.containsKey("radius")) {
                                    // state.params is a read-only Map, so a mutable copy is edited
                                    // and written back to both screen and container state, keeping
                                    // the two in step.
                                    val mutableParams = state.params.toMutableMap()
                                    mutableParams.remove("lat")
                                    mutableParams.remove("lon")
                                    state.params = mutableParams
                                    containerState?.params = state.params
                                }
                            })

                    // The reload is not started here. The controller state emits the new search,
                    // and the filter in initListeners passes it to handleNewSearchEvent only if
                    // params or key differ.
                    searchPageController.state.updateSearchState(
                        UpdateUrlsAndReloadSearch(newParams, state.searchKey)
                    )
                }

                is SearchPageEvent.DisplayType -> {
                    // A display type change discards the held results and reloads from the first
                    // page.
                    handleDisplayType(event)
                    loadNewSearch()
                }
            }
        }.addTo(searchEventDisposables)
    }

    /**
     * Grid support depends only on the vertical of the current search key.
     */
    override val hasGridMode: Boolean
        get() = no.fenrivex.searchutils.hasGridMode(state.searchKey.vertical)

    /**
     * Uses the vertical of the loaded results, giving "search-display.<vertical>". Before any
     * result is held it falls back to plain "search-display".
     */
    override fun getMarketSpecificDisplayPref(): String {
        return searchResultStateContainer.results?.let { "search-display.${it.searchKey.vertical}" }
            ?: "search-display"
    }

    /**
     * Passing null to onSearchSuccess clears the held results and redraws an empty list before the
     * first-page request starts.
     */
    override fun loadNewSearch() {
        view?.cleanAdBanners()
        onSearchSuccess(null)
        loadRequest(loadNextPage = false)
    }

    /**
     * Any earlier request is cancelled first, so callbacks from a stale page or search can't merge
     * into the new results. Hits are reset until a success reports a count.
     */
    override fun loadRequest(loadNextPage: Boolean) {
        cancelRequest()
        searchFilterController?.state?.updateHits(null)

        // A failure keeps the results already held and stores the error. The hint is hidden only
        // while a view is attached, because setting hint state is inside the view check.
        val onFailure = Consumer { throwable: Throwable ->
            state.error = throwable
            view?.let {
                it.updateResults(searchResultStateContainer.results, throwable)
                setSearchHintState(SearchHintState.GONE)
            }
            searchFilterController?.state?.updateHits(null)
            view?.setError(throwable)
            AssertUtils.sendException(throwable)
        }

        // NoContent marks the held results as having reached their last page and redraws them with
        // no error. When nothing is held, only the redraw happens.
        val onSuccess = Consumer { serverResult: ServerResult ->
            when (serverResult) {
                is ServerResult.Success -> {
                    state.error = null
                    onSearchSuccess(serverResult.searchResults)
                    searchFilterController?.state?.updateHits(serverResult.searchResults.resultNumber)
                }

                is ServerResult.NoContent -> {
                    searchResultStateContainer.results?.maxPageNumberReached = true
                    view?.updateResults(searchResultStateContainer.results, null)
                }

                is ServerResult.Error -> {
                    // Server errors reuse onFailure, so the two failure paths behave the same way.
                    onFailure.accept(serverResult.throwable)
                }
            }
        }

        // The subscription is stored in searchResultDisposable.
        searchResultDisposable =
            createSearchDisposable(loadNextPage, searchResultStateContainer.results, onSuccess, onFailure)
    }

    override fun onSearchSuccess(newResults: SearchResults?) {
        // Captured before the results are replaced, since the container is overwritten below.
        val isFirstSearch = searchResultStateContainer.results == null

        // Runs while the container still holds the previous results. shouldEnableSearchHint
        // therefore considers the hint only when nothing was held before this batch, such as a
        // first load or a load after loadNewSearch cleared the list.
        updateSearchHintState(newResults)

        if (newResults != null) {
            // A null or empty container takes the new batch as it is. Otherwise the batch is
            // merged in; for example, 50 held results plus a second page of 50 are merged by
            // mergeData rather than replaced.
            searchResultStateContainer.results =
                if (searchResultStateContainer.results == null || searchResultStateContainer.results?.size() == 0) {
                    newResults
                } else {
                    searchResultStateContainer.results!!
                        .mergeData(newResults)
                }
        } else {
            searchResultStateContainer.results = null
        }

        // The up-to-date position is recomputed only when the screen supports it, cells exist and
        // a saved search id is present. Otherwise the old position stays.
        if (state.supportsUpToDate) {
            searchResultStateContainer.results?.let { searchResults ->
                searchResults.cellList?.let { cellList ->
                    saveSearchState?.savedSearchId?.let { savedSearchId ->
                        state.positionOfUpToDateCell =
                            savedSearchHandler.getPositionOfUpToDateCell(savedSearchId.toLong(), cellList)
                    }
                }
            }
        }

        // Also runs for a null clear, so the view empties and the container gets OnSearchSuccess
        // even before any data arrives.
        view?.updateResults(results = searchResultStateContainer.results, error = null)
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)

        // Tracking fires only for real batches and uses the tracking metadata of the merged
        // results.
        if (newResults != null) {
            view?.context?.let {
                trackViewSearchPages(it, state.searchKey, searchResultStateContainer.results?.metadata?.tracking)
            }
        }

        // Only the first batch while a view is attached adds a last-search entry. Later page
        // merges and null or empty titles add none.
        if (isFirstSearch && view != null && newResults != null) {
            val title = newResults.title?.takeIf { it.isNotEmpty() }
            if (title != null) {
                searchPageController.event.send(SearchContainerEvent.UpdateLastSearches(title))
            }
        }
    }

    override fun onLoadMoreData() {
        // Returns without touching the progress indicator if a request is already running, so
        // scrolling can't start duplicate page loads.
        if (searchResultStateContainer.results?.isMoreDataAvailable() == true) {
            if (hasActiveRequests()) {
                return
            }
            view?.showMoreProgress()
            loadRequest(loadNextPage = true)
        } else {
            view?.hideMoreProgress()
        }
    }

    @SuppressLint("RxLeakedSubscription")
    override fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>
    ): Disposable {
        // A next-page request needs held results for currentPage and pagingParam. With none, it
        // falls back to a first-page search even when loadNextPage is true.
        return if (loadNextPage && results != null) {
            getSearchNextPageUseCase.execute(
                results.currentPage, results.pagingParam,
                state.searchKey, state.params
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure)
        } else {
            // Only the first-page request passes bannerStyle. Both requests run on the io
            // scheduler and deliver results on the main thread.
            getSearchUseCase.execute(state.searchKey, state.params, bannerStyle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure)
        }
    }

    override fun searchWithLocation(location: Location) {
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    /**
     * Records the scroll state only while a view is attached; otherwise the stored state is left
     * unchanged.
     */
    override fun saveState() {
        view?.let {
            state.listState = it.recyclerView.listviewState
        }
    }

    /**
     * True if any cached last search matches the key's string form and the params; an empty cache
     * gives false.
     */
    override fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
        return lastSearchesSimpleCache.get().any { lastSearch ->
            lastSearch.matches(searchKey.toString(), params)
        }
    }

    /**
     * Both states are written before loadNewSearch, because createSearchDisposable reads
     * state.searchKey and state.params.
     */
    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        state.params = event.params
        state.searchKey = event.searchKey
        containerState?.params = event.params
        containerState?.searchKey = event.searchKey
        loadNewSearch()
    }

    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // The hint is considered only when no results are held and the hint is in use; every other
        // case gives false.
        return if (searchResultStateContainer.results == null && state.searchHintState != SearchHintState.NOT_IN_USE) {
            val historicSearch = isHistoricSearch(state.searchKey, state.params)
            val savedSearchId = saveSearchState?.savedSearchId
            savedSearchHandler.enableSearchHint(savedSearchId, results, historicSearch)
        } else {
            Single.just(false)
        }
    }

    /**
     * The state is stored before emitting, so a subscriber that reads state.searchHintState sees
     * the new value.
     */
    override fun setSearchHintState(hintState: SearchHintState) {
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    override fun updateSearchHintState(newResults: SearchResults?) {
        // Errors are reported rather than changing the hint state, which then stays as it was.
        shouldEnableSearchHint(newResults).subscribe(
            { showSearchHint ->
                handleUpdateSearchHinState(showSearchHint)
            }
        ) {
            AssertUtils.sendException(it)
        }.addTo(disposables)
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        if (show) {
            setSearchHintState(SearchHintState.VISIBLE)
        } else {
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onUserCanceledLocation() {
        // remove sort if user canceled getting current location
        val oldParams = state.params
        // Copies every entry except "sort", so {sort, q, radius} becomes {q, radius}. The reload
        // then goes through the controller like any other new search.
        val params = mutableMapOf<String, List<String>>().apply {
            for ((key, value) in oldParams) {
                if (key != "sort") {
                    this[key] = value
                }
            }
        }
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(params, state.searchKey)
        )
    }

    override fun handleSearchWithLocation(
        location: Location,
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ) {
        // Coordinates are stored as decimal strings in one-element lists and overwrite any earlier
        // lat and lon.
        val newParams = params.toMutableMap()
        newParams["lat"] = listOf(location.latitude.toString())
        newParams["lon"] = listOf(location.longitude.toString())

        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(newParams, searchKey)
        )
    }

    override fun onLegalTextClicked() {
        val context = requireContext()
        context.getNavigator().set(context, RealEstateSearchScreens.Legal)
    }

    override fun isSideBar(): Boolean {
        return state.isSideBar
    }

    override fun onSaveSearchButtonClicked() {
        searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)
    }

    override fun onSavedSearchConfirmation() {
        searchPageController.event.send(SearchContainerEvent.OnSavedSearchSuccess)
    }

    override fun onSavedSearchError() {
        view?.context?.let {
            Toast.makeText(it, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClickAdvertInformationButton() {
        view?.showBannerAdInfoBottomSheet()
    }

    override val ratingFeedbackState: Observable<FeedbackState> = feedbackHandler.ratingFeedbackSubject

    /**
     * Feedback is always reported as disabled, whatever the feedback handler's state.
     */
    override fun isFeedbackEnabled(): Boolean {
        return false
    }

    override fun onFeedback() {
        view?.context?.let { feedbackHandler.handleFeedback(it) }
    }

    override fun onFeedbackYes() {
        view?.context?.let { feedbackHandler.handlePositiveFeedback(it, state.reviewFeedbackState) }
    }

    override fun onFeedbackNo() {
        feedbackHandler.handleNegativeFeedback(state.reviewFeedbackState)
    }

    override val reviewFeedbackState: Observable<FeedbackState> = feedbackHandler.reviewFeedbackSubject

    override val searchHintState: Observable<SearchHintState>
        get() = searchHintSubject

    override fun onSearchHintSave() {
        // Does nothing while no results are held. Otherwise it opens the save flow and hides the
        // hint.
        searchResultStateContainer.results?.let {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    override fun openSaveSearchBottomSheet() {
        // Needs both a saved search id and an attached view; if either is missing, no bottom sheet
        // appears.
        saveSearchState?.savedSearchId?.let {
            view?.context?.let { context ->
                savedSearchHandler.showSaveSearchBottomSheet(context, it, searchEventDisposables, dialogController)
            }
        }
    }

    override fun shouldShowNotificationText(): Single<Boolean> {
        // Without a saved search id the notification text is not shown.
        return saveSearchState?.savedSearchId?.let {
            savedSearchHandler.shouldShowNotificationText(it)
        } ?: Single.just(false)
    }
}
