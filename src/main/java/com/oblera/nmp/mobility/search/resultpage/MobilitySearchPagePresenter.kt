/*
 * Drives a mobility search result screen. It loads the first page or later pages through the
 * search use cases, merges each page into the shared results container, and pushes results,
 * errors, hint, promo and feedback state to the attached view. takeView attaches the view, replays
 * stored results or starts a load, and subscribes to the page controller's search-state and
 * page-event streams; dropView saves the list position, records the last-seen saved-search cell
 * and cancels those subscriptions. Results live in searchResultStateContainer and screen flags
 * live in state, so both outlive a view that is dropped and taken again. Search changes are sent
 * through searchPageController.state and come back through its search stream, which triggers the
 * reload.
 */
package com.oblera.nmp.mobility.search.resultpage

import android.annotation.SuppressLint
import android.location.Location
import android.os.Parcelable
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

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
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.usecases.GetSearchNextPageUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.search.getCategoryFromSearchKey
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * Implements many small presenter interfaces at once, so hint, feedback, sidebar, saved-search,
 * location and ad callbacks from separate views all reach this one object and act on the same
 * state and results.
 */
@StabilityInferred(parameters = 0)
class MobilitySearchPagePresenter(
    val state: MobilitySearchPageScreenState,
    val containerState: MobilitySearchResultPageContainerState?,
    val searchResultStateContainer: MobilitySearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    val searchQuestCellMapper: SearchQuestCellMapper,
    private val getSearchUseCase: GetSearchUseCase,
    private val getSearchNextPageUseCase: GetSearchNextPageUseCase,
    private val motorPromoRepository: MotorPromoRepository,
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
) : SearchResultPagePresenter(
    userPreferences,
    searchPageController,
    searchFilterController
), Presenter<MobilitySearchPageView>,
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
    /**
     * Nullable because async callbacks can arrive after dropView; every view access goes through a
     * safe call, so late results still update state but skip the UI.
     */
    override var view: MobilitySearchPageView? = null
    override val hasGridMode: Boolean = true
    /**
     * The three callbacks handed to the factory rename a saved search, open a new saved search
     * through a container event, and save a search; the handler's confirmation and error paths
     * route back to onSavedSearchConfirmation and onSavedSearchError, and those requests are owned
     * by disposables.
     */
    private val dialogController = searchDialogControllerFactory(
        dialogState,
        { changeNameState ->
            savedSearchHandler.updateName(
                changeNameState,
                disposables,
                ::onSavedSearchConfirmation,
                ::onSavedSearchError
            )
        },
        { newSearchKeyAndSearchState ->
            searchPageController.event
                .send(SearchContainerEvent.OpenNewSaveSearch(newSearchKeyAndSearchState))
        },
        { savedSearch ->
            savedSearchHandler.saveSearch(
                savedSearch,
                disposables,
                { onSavedSearchConfirmation() },
                ::onSavedSearchError
            )
        }
    )
    /**
     * Exposes the handler's subjects directly, so views observe the same streams that
     * feedbackHandler updates.
     */
    override val ratingFeedbackState = feedbackHandler.ratingFeedbackSubject
    override val reviewFeedbackState = feedbackHandler.reviewFeedbackSubject
    /**
     * A BehaviorSubject replays the latest visibility to late subscribers; takeView re-emits the
     * stored flag so a recreated view gets it too.
     */
    private val motorPromoSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Returns 0 in list display. In grid display a sidebar on landscape or tablet gets 1 column,
     * otherwise supportedColumns applies; for example, grid on a tablet without a sidebar gives 2,
     * and grid on a portrait phone gives 1.
     */
    val displayColumns: Int
        get() {
            return if (display == Display.LIST) {
                0
            } else {
                if (isSideBar() && (AppEnvironment.isLandscape() || AppEnvironment.isTablet())) {
                    return 1
                }
                supportedColumns
            }
        }

    override fun takeView(view: MobilitySearchPageView) {
        this.view = view
        dialogController.takeView(view)
        view.updateResults(searchResultStateContainer.results, state.error)
        view.updateResults(searchResultStateContainer.results, state.error)
        lastSearchTerm = ""
        // Null results mean nothing has loaded yet, or loadNewSearch has just cleared them, so a
        // fresh first-page search starts; otherwise the stored results are reused and the
        // container is told the search succeeded, except in the sidebar.
        if (searchResultStateContainer.results == null) {
            loadRequest(false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }
        // Must run on every attach, because dropView clears searchEventDisposables, which own
        // these subscriptions.
        initListeners()
        // Re-emits the stored hint and promo state so subscribers of the new view start from the
        // saved values.
        searchHintSubject.onNext(state.searchHintState)
        motorPromoSubject.onNext(state.motorPromoVisibilityState)
        state.listState?.let { listState: Parcelable ->
            view.recyclerView.restoreListviewState(listState)
        }
        // The list state is applied once and then cleared, so a later attach without a fresh
        // saveState does not restore a stale scroll position.
        state.listState = null
        // Errors from the keyword lookup are only logged; the subscription is tied to disposables.
        glimrManager.checkPermissionAndReturnKeywords(view.getContext())
            .subscribe({}, { throwable -> NmpLog.e(this, throwable) })
            .addTo(disposables)
    }

    override fun dropView() {
        // saveState reads the view, so it has to run before view is set to null.
        saveState()
        dialogController.dropView()
        view = null
        // Only for a saved search: the current cell list is handed over so the handler can record
        // what the user last saw.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            savedSearchHandler.setLastSeenId(
                searchResultStateContainer.results?.cellList,
                savedSearchId.toLong()
            )
        }
        savedSearchHandler.dismissBottomSheet()
        // Stops any in-flight search so its callbacks do not write results after the screen is
        // gone; clearing searchEventDisposables undoes initListeners.
        cancelRequest()
        searchEventDisposables.clear()
    }

    /**
     * Builds a per-vertical preference key such as "search-display.<vertical>", falling back to
     * the plain key before any results exist.
     */
    override fun getMarketSpecificDisplayPref(): String {
        val searchKey = searchResultStateContainer.results?.searchKey
        return if (searchKey != null) {
            "search-display.${searchKey.vertical}"
        } else {
            "search-display"
        }
    }

    /**
     * The forced prompt flag wins over everything. Otherwise feedback is off while the motor promo
     * applies, when both the review and rating features are off, or after a dismissal; debug
     * builds then always allow it, and other builds ask the handler. For example, without the
     * forced flag, a car search with the promo feature on returns false even in debug.
     */
    override fun isFeedbackEnabled(): Boolean {
        return if (Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported()) {
            true
        } else {
            if (isMotorPromoEnabled() || (Feature.ENABLE_REVIEW_FEEDBACK.notSupported && Feature.ENABLE_RATING_FEEDBACK.notSupported) || feedbackHandler.isFeedbackDismissed()) {
                false
            } else {
                if (AppEnvironment.hasDebugFeatures()) true else feedbackHandler.requestFeedbackAgain()
            }
        }
    }

    override fun loadNewSearch() {
        view?.cleanAdBanners()
        // Passing null clears the stored results, so the following load requests page one and its
        // onSearchSuccess counts as a first search.
        onSearchSuccess(null)
        loadRequest(false)
    }

    override fun loadRequest(loadNextPage: Boolean) {
        // Cancels any earlier request first, and clears the filter's hit count until the new count
        // arrives.
        cancelRequest()
        searchFilterController?.getState()?.updateHits(null)
        // The error is stored in state so takeView can replay it to a view that attaches later;
        // the hint is hidden only while a view is attached.
        val errorCallback = Consumer<Throwable> { throwable ->
            state.error = throwable
            view?.let {
                it.updateResults(searchResultStateContainer.results, throwable)
                setSearchHintState(SearchHintState.GONE)
            }
            searchFilterController?.getState()?.updateHits(null)
            view?.setError(throwable)
            AssertUtils.sendException(throwable)
        }

        val successCallback = Consumer<ServerResult> { serverResult ->
            when (serverResult) {
                is ServerResult.Success -> {
                    state.error = null
                    onSearchSuccess(newResults = serverResult.searchResults)
                    searchFilterController?.getState()
                        ?.updateHits(serverResult.searchResults.resultNumber)
                }
                is ServerResult.Error -> {
                    errorCallback.accept(serverResult.throwable)
                }
                is ServerResult.NoContent -> {
                    searchResultStateContainer.results?.maxPageNumberReached = true
                    view?.updateResults(searchResultStateContainer.results, null)
                }
            }
        }

        searchResultDisposable = createSearchDisposable(
            loadNextPage = loadNextPage,
            results = searchResultStateContainer.results,
            onSuccess = successCallback,
            onFailure = errorCallback,
        )
    }

    override fun onSearchSuccess(newResults: SearchResults?) {
        // Read before the container is replaced, so it is true only when this call delivers the
        // first page after an empty state.
        val firstSearch = searchResultStateContainer.results == null
        // Runs before the assignment below, so shouldEnableSearchHint still sees an empty
        // container and can enable the hint only for the first page.
        updateSearchHintState(newResults)
        if (newResults != null) {
            val results = searchResultStateContainer.results
            // A first or empty result set is replaced outright; otherwise the new page is merged
            // into the existing one, which is how load-more pages accumulate.
            searchResultStateContainer.results = (
                if (results == null || results.size() == 0) {
                    newResults
                } else {
                    results.mergeData(newResults)
                }
            )
        } else {
            searchResultStateContainer.results = null
        }
        if (firstSearch) {
            val feedbackEnabled = isFeedbackEnabled()
            if (feedbackEnabled) {
                feedbackHandler.updateFeedbackStates()
            }
            // isMotorPromoEnabled reads the vertical from the results assigned just above, so the
            // promo decision follows the new search key.
            if (isMotorPromoEnabled()) {
                motorPromoRepository.loadMotorPromo()
                setMotorPromoEntryState(true);
            } else {
                setMotorPromoEntryState(false);
            }
        }
        // The up-to-date cell position is computed only for a saved search with loaded cells;
        // otherwise the previous value stays.
        if (state.supportsUpToDate) {
            searchResultStateContainer.results?.cellList?.let { resultList ->
                saveSearchState?.savedSearchId?.toLong()?.let { savedSearchId ->
                    state.positionOfUpToDateCell =
                        savedSearchHandler.getPositionOfUpToDateCell(
                            savedSearchId,
                            resultList
                        )
                }
            }
        }
        view?.updateResults(searchResultStateContainer.results, null)
        searchPageController.event
            .send(SearchContainerEvent.OnSearchSuccess)
        // Page views are tracked only for real results and only while a view supplies a context.
        if (newResults != null) {
            view?.getContext()?.let { context ->
                trackViewSearchPages(
                    context,
                    state.searchKey,
                    searchResultStateContainer.results?.metadata?.tracking,
                    getCategoryFromSearchKey(state.searchKey)
                )
            }
        }
        // Only the first page of a search with an attached view and a non-empty title is recorded
        // among the last searches, so loading more pages adds no duplicate entries.
        if (firstSearch && view != null && newResults != null) {
            newResults.title?.takeIf { it.isNotEmpty() }?.let { title ->
                searchPageController.event.send(
                    SearchContainerEvent.UpdateLastSearches(title)
                )
            }
        }
    }

    override fun onLoadMoreData() {
        val results = searchResultStateContainer.results
        // Without results or further pages, the spinner is hidden and nothing loads.
        if (results == null || !results.isMoreDataAvailable()) {
            view?.hideMoreProgress()
        } else {
            // Returns early while a request is running, so repeated scroll callbacks do not start
            // duplicate page loads.
            if (hasActiveRequests()) {
                return
            }
            view?.showMoreProgress()
            loadRequest(true)
        }
    }

    @SuppressLint("RxLeakedSubscription")
    override fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>,
    ): Disposable {
        // A next-page load needs existing results for currentPage and pagingParam; otherwise a
        // fresh search is made with the current key, params and bannerStyle. Work runs on the IO
        // scheduler and callbacks run on the main thread, so they can touch the view directly.
        return (if (loadNextPage && results != null) {
            getSearchNextPageUseCase.execute(
                results.currentPage,
                results.pagingParam,
                state.searchKey,
                state.params
            )
        } else {
            getSearchUseCase.execute(
                state.searchKey,
                state.params,
                bannerStyle
            )
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onFailure)
    }

    override fun searchWithLocation(location: Location) {
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    override fun saveState() {
        // Stores the list position only while a view is attached; without a view, the previously
        // saved state stays.
        view?.let {
            state.listState = it.recyclerView.listviewState
        }
    }

    override fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
        // True when any cached last search matches the key's string form and these params; an
        // absent cache gives false.
        lastSearchesSimpleCache.get()?.let { lastSearches ->
            return lastSearches.any { lastSearch ->
                lastSearch.matches(searchKey.toString(), params)
            }
        }
        return false
    }

    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // Writes into both the screen state and the container state so they agree before the
        // reload reads them.
        state.params = event.params
        state.searchKey = event.searchKey
        containerState?.params = event.params
        containerState?.searchKey = event.searchKey
        loadNewSearch()
    }

    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // A hint is considered only before the first results are stored and when the hint is in
        // use; every other case resolves to false at once.
        if (searchResultStateContainer.results == null && state.searchHintState != SearchHintState.NOT_IN_USE) {
            return savedSearchHandler.enableSearchHint(
                saveSearchState?.savedSearchId,
                results,
                isHistoricSearch(state.searchKey, state.params),
            )
        }
        return Single.just(false)
    }

    override fun setSearchHintState(hintState: SearchHintState) {
        // Stored in state so takeView can re-emit it after the view is recreated.
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    override fun updateSearchHintState(newResults: SearchResults?) {
        val enableSearchHint = shouldEnableSearchHint(newResults)
        // Failures are reported rather than shown, and the subscription belongs to disposables.
        enableSearchHint.subscribe({ shouldSaveSearchHintBeEnabled ->
            handleUpdateSearchHinState(shouldSaveSearchHintBeEnabled)
        },{ throwable ->
            AssertUtils.sendException(throwable)
        }
        ).addTo(disposables)
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        if (show) {
            setSearchHintState(SearchHintState.VISIBLE)
        } else {
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onUserCanceledLocation() {
        // Removes the sort parameter and publishes the change; if there was no sort key, the
        // params compare equal, so the filter in initListeners drops the update and no reload
        // happens.
        val updatedParams = state.params.filter { it.key != "sort" }.toMutableMap()
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(
                updatedParams,
                state.searchKey
            )
        )
    }

    override fun handleSearchWithLocation(
        location: Location,
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ) {
        // Copies the params and sets lat and lon as single-element string lists, replacing any
        // earlier coordinates; for example, latitude 59.91 becomes ["59.91"].
        val updatedParams = params.toMutableMap()
        updatedParams["lat"] = listOf(location.latitude.toString())
        updatedParams["lon"] = listOf(location.longitude.toString())
        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(
                updatedParams,
                searchKey
            )
        )
    }

    override fun onLegalTextClicked() {
        val context = requireContext()
        context.getNavigator().set(context, MobilitySearchScreens.Legal)
    }

    override fun isSideBar(): Boolean {
        return state.isSideBar
    }

    override fun onSaveSearchButtonClicked() {
        searchPageController.event.send(SearchContainerEvent.OpenSaveSearch)
    }

    override fun onSavedSearchConfirmation() {
        searchPageController.event
            .send(SearchContainerEvent.OnSavedSearchSuccess)
    }

    override fun onSavedSearchError() {
        view?.getContext()?.apply {
            Toast.makeText(this, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClickAdvertInformationButton() {
        view?.showBannerAdInfoBottomSheet()
    }

    override fun onFeedback() {
        // Does nothing when no view context is available.
        feedbackHandler.handleFeedback(view?.getContext() ?: return)
    }


    override fun onFeedbackYes() {
        // The positive path needs a context and is skipped without a view, while the negative path
        // below needs none.
        view?.getContext()?.let {
            feedbackHandler.handlePositiveFeedback(
                it,
                state.reviewFeedbackState
            )
        }
    }

    override fun onFeedbackNo() {
        feedbackHandler.handleNegativeFeedback(state.reviewFeedbackState)
    }

    override val searchHintState: Observable<SearchHintState>
        get() = searchHintSubject

    override fun onSearchHintSave() {
        // Saving makes sense only once results exist; the hint is hidden afterwards so it does not
        // reappear for this search.
        if (searchResultStateContainer.results != null) {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    override fun openSaveSearchBottomSheet() {
        // Requires both a saved-search id and a view context; the sheet's work is tied to
        // searchEventDisposables, so dropView cancels it.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            view?.getContext()?.let { context ->
                savedSearchHandler.showSaveSearchBottomSheet(
                    context,
                    savedSearchId,
                    searchEventDisposables,
                    dialogController
                )
            }
        }
    }

    override fun shouldShowNotificationText(): Single<Boolean> {
        // Without a saved-search id the notification text is never shown.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            return savedSearchHandler.shouldShowNotificationText(savedSearchId)
        }
        return Single.just(false)
    }

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        // Reloads only when the published search differs: params are compared by value, but the
        // search key by reference, so an equal key held in a new object still counts as a change.
        searchPageController.state.search
            .filter { update ->
                update.params != state.params ||
                        update.searchKey !== state.searchKey
            }
            .subscribe { search ->
                handleNewSearchEvent(search)
            }.addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents
            .subscribe { searchPageEvent ->
                when (searchPageEvent) {
                    is SearchPageEvent.SaveState -> {
                        saveState()
                    }
                    is SearchPageEvent.SortOrder -> {
                        // The handler gets three callbacks: request the device location, cancel
                        // that request, and drop the location. The params it returns are published
                        // as the new search, which comes back through the stream above and
                        // reloads.
                        val filter = sortHandler.processSortOrder(
                            searchPageEvent.parameter,
                            state.params,
                            searchPageEvent.value,
                            state.searchKey,
                            {
                                view?.getLocation()
                            },
                            {
                                view?.cancelLocationRequest()
                            },
                            {
                                // Drops the location from the search when no radius is set
                                if (!state.params.containsKey("radius")) {
                                    val updatedParams = state.params.toMutableMap()
                                    updatedParams.apply {
                                        this.remove("lat")
                                        this.remove("lon")
                                    }
                                    state.params = updatedParams
                                    containerState?.params = state.params
                                }
                            })
                        searchPageController.state.updateSearchState(
                            UpdateUrlsAndReloadSearch(
                                filter,
                                state.searchKey
                            )
                        )
                    }
                    is SearchPageEvent.DisplayType -> {
                        // A change of display type reloads from page one, because loadNewSearch
                        // clears the stored results.
                        handleDisplayType(searchPageEvent)
                        loadNewSearch()
                    }
                    is SearchPageEvent.SaveSearchSuccess -> {
                        // Not needed in this context
                    }
                }
            }.addTo(searchEventDisposables)
    }

    /**
     * False before results exist, because the vertical comes from the loaded results rather than
     * from state.searchKey.
     */
    fun isMotorPromoEnabled(): Boolean = Feature.SEARCH_RESULTS_PROMO_TJM.isSupported()
            && searchResultStateContainer.results?.searchKey?.getVertical() == Vertical.CAR

    fun getMotorPromoState(): Observable<Boolean> = motorPromoSubject

    /**
     * Stores the flag in state as well as emitting it, so takeView can replay it.
     */
    fun setMotorPromoEntryState(isVisible: Boolean) {
        state.motorPromoVisibilityState = isVisible
        motorPromoSubject.onNext(isVisible)
    }

    fun onColumnsUpdated(currentColumns: Int) {
        // Passes the current count together with the larger of current and supported; for example,
        // 1 column on a tablet gives (1, 2), and 3 columns gives (3, 3).
        this.updateColumns(currentColumns, currentColumns.coerceAtLeast(supportedColumns))
    }

    val supportedColumns: Int
        get() = if (AppEnvironment.isLandscape() || AppEnvironment.isTablet()) 2 else 1
}
