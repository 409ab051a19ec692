/*
 * Runs one page of job search results. takeView either shows results already held in
 * searchResultStateContainer or loads the first page, and onLoadMoreData appends further pages.
 * Each request is built by createSearchDisposable: it runs on an io thread, comes back on the main
 * thread, and lands in the consumers built by loadRequest. Those consumers send success to
 * onSearchSuccess, end paging on no-content, and show errors. onSearchSuccess merges pages, then
 * refreshes the search hint, feedback and job promo states and reports success through
 * searchPageController. Listeners added in takeView are cleared in dropView, so the two calls are
 * meant to alternate.
 */
package com.oblera.nmp.job.search.resultpage

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.displayadsconfig.GlimrManager
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateView
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackPresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.ReviewFeedbackView
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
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
import com.oblera.nmp.job.search.SearchResultsImpl
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchutils.hasGridMode
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * Keeps params and searchKey in both state and the nullable containerState. When saveSearchState
 * or its savedSearchId is null, the saved-search work is skipped: the up-to-date cell position,
 * the last-seen id, the bottom sheet and the notification text.
 */
class JobSearchPagePresenter(
    val state: JobSearchPageScreenState,
    val containerState: JobSearchResultPageContainerState?,
    val searchResultStateContainer: JobSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    private val getSearchUseCase: GetSearchUseCase,
    private val getSearchNextPageUseCase: GetSearchNextPageUseCase,
    private val glimrManager: GlimrManager,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val lastSearchesSimpleCache: LastSearchesSimpleCache,
    private val saveSearchState: SaveSearchState?,
    private val feedbackHandler: FeedbackHandler,
    private val sortHandler: SortHandler,
    userPreferences: UserPreferences,
    searchPageController: SearchPageController,
    searchFilterController: SearchFilterController?,
    dialogState: DialogStateContainer,
    searchDialogControllerFactory: SearchDialogControllerFactory,
) : SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController), Presenter<JobSearchPageView>,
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
    UpToDateView.Presenter,
    SearchFeatureFeedbackView.Presenter {
    /**
     * Null between dropView and the next takeView. Every callback reaches the view through a safe
     * call, so results that arrive while it is null only change state.
     */
    override var view: JobSearchPageView? = null

    /**
     * Wires three dialog callbacks. A changed state goes to updateName, a name opens a new
     * save-search flow, and a saved search is stored. Both storing paths report back through
     * onSavedSearchConfirmation or onSavedSearchError. disposables is read when a callback runs,
     * not when the controller is built.
     */
    private val dialogController: SearchFlowDialogContainerController =
        searchDialogControllerFactory.invoke(
            dialogState,
            { changedState ->
                savedSearchHandler.updateName(
                    changedState,
                    disposables,
                    this::onSavedSearchConfirmation,
                    this::onSavedSearchError
                )
            },
            { name ->
                searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(name))
            },
            { savedSearch ->
                savedSearchHandler.saveSearch(
                    savedSearch,
                    disposables,
                    this::onSavedSearchConfirmation,
                    this::onSavedSearchError
                )
            }
        )

    /**
     * Hands out the handler's own subject, so the view observes exactly the stream that
     * feedbackHandler writes.
     */
    override val ratingFeedbackState: Observable<FeedbackState> = feedbackHandler.ratingFeedbackSubject

    override val reviewFeedbackState: Observable<FeedbackState> = feedbackHandler.reviewFeedbackSubject

    /**
     * Read again on every access, so a searchKey swapped in by handleNewSearchEvent is reflected
     * at once.
     */
    override val hasGridMode: Boolean
        get() = state.searchKey.vertical.hasGridMode()

    override fun takeView(view: JobSearchPageView) {
        this.view = view
        dialogController.takeView(view)
        // Shows cached results and the stored error before any request. A view attached again can
        // show the old list without a network call.
        view.updateResults(searchResultStateContainer.results, state.error)

        lastSearchTerm = ""

        // Null results mean nothing has loaded yet, so a first-page load starts. Otherwise, unless
        // this is a side bar, the success event is sent again so the container reacts as it would
        // after a fresh search.
        if (searchResultStateContainer.results == null) {
            loadRequest(false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }

        // The listeners are added to searchEventDisposables, which dropView clears. If takeView
        // ran twice without a dropView in between, the listeners would be registered twice.
        initListeners()
        // Replays the persisted hint and promo states into their subjects so the new view starts
        // from them.
        searchHintSubject.onNext(state.searchHintState)
        jobPromoSubject.onNext(state.jobPromoState)

        // The saved list position is restored once and then cleared, so a later takeView without a
        // new saveState does not jump back to it.
        state.listState?.let {
            view.recyclerView.restoreListviewState(it)
        }
        state.listState = null

        // The keywords returned are ignored; only a failure is acted on, and it is logged.
        glimrManager.checkPermissionAndReturnKeywords(view.context)
            .subscribe({ }) {
                NmpLog.e(this, it)
            }
            .addTo(disposables)
    }

    override fun dropView() {
        // saveState reads the view's recycler, so it must run before view is set to null.
        saveState()
        dialogController.dropView()
        view = null
        // Records the last-seen id against the current cell list. The list may be null when
        // nothing has loaded.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            savedSearchHandler.setLastSeenId(searchResultStateContainer.results?.cellList, savedSearchId.toLong())
        }
        savedSearchHandler.dismissBottomSheet()
        // Stops the running search and the listeners from initListeners. Subscriptions in
        // disposables are left in place here.
        cancelRequest()
        searchEventDisposables.clear()
    }

    override fun getMarketSpecificDisplayPref(): String {
        // Uses the vertical of the loaded results, not state.searchKey. With no results the key is
        // plain "search-display"; otherwise the vertical's string form is appended after a dot.
        val resultsVertical = searchResultStateContainer.results?.searchKey?.vertical
        return when (resultsVertical) {
            null -> "search-display"
            else -> "search-display." + resultsVertical
        }
    }

    override fun isFeedbackEnabled(): Boolean {
        // The first matching branch wins. The forced flag turns feedback on even while the job
        // promo is active. An active job promo turns it off, as do both feedback features being
        // off or a dismissed prompt. Debug builds turn it on, and otherwise the handler decides.
        val enabled = when {
            Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported -> true
            isJobPromoEnabled() -> false
            Feature.ENABLE_REVIEW_FEEDBACK.notSupported &&
                Feature.ENABLE_RATING_FEEDBACK.notSupported ->
                false
            feedbackHandler.isFeedbackDismissed() ->
                false
            AppEnvironment.hasDebugFeatures() -> true

            else -> feedbackHandler.requestFeedbackAgain()
        }
        return enabled
    }

    override fun loadNewSearch() {
        // onSearchSuccess(null) empties the results. The following load therefore counts as a new
        // search and replaces the list instead of merging into it.
        view?.cleanAdBanners()
        onSearchSuccess(null)
        loadRequest(false)
    }

    override fun loadRequest(loadNextPage: Boolean) {
        cancelRequest()
        // Clears the filter's hit count while the request is running. A success sets it again from
        // resultNumber.
        searchFilterController?.state?.updateHits(null)
        // Stores the error in state so a later takeView can show it. The view and hint are updated
        // only if a view is attached, and the exception is always reported.
        val errorMessage: Consumer<Throwable> = Consumer { throwable ->
            state.error = throwable
            view?.let {
                it.updateResults(searchResultStateContainer.results, throwable)
                setSearchHintState(SearchHintState.GONE)
            }
            searchFilterController?.state?.updateHits(null)
            view?.setError(throwable)

            AssertUtils.sendException(throwable)
        }

        // Three outcomes are handled. Success clears the stored error and merges the results.
        // NoContent marks the existing results as having reached the last page. Error goes through
        // the same path as a thrown failure.
        val successData: Consumer<ServerResult> = Consumer { result ->
            when (result) {
                is ServerResult.Success -> {
                    state.error = null
                    onSearchSuccess(result.searchResults)
                    searchFilterController?.state?.updateHits(result.searchResults.resultNumber)
                }

                is ServerResult.NoContent -> {
                    // Does nothing when no results exist yet, because of the safe call. The view
                    // is refreshed with no error.
                    searchResultStateContainer.results?.maxPageNumberReached = true
                    view?.updateResults(searchResultStateContainer.results, null)
                }

                is ServerResult.Error -> errorMessage.accept(result.throwable)
            }
        }
        // A next page is requested only when loadNextPage is true and results exist; otherwise a
        // full search runs. The disposable is kept in the inherited searchResultDisposable.
        val disposable = createSearchDisposable(loadNextPage, searchResultStateContainer.results, successData, errorMessage)
        searchResultDisposable = disposable
    }

    override fun onSearchSuccess(newResults: SearchResults?) {
        val results = searchResultStateContainer.results
        // Captured before the results are replaced. After loadNewSearch the results are null, so
        // the first page counts as a new search and later pages do not.
        val showsNewSearch = results == null

        // Runs before the new page is stored, while shouldEnableSearchHint still reads the
        // container's old results. On a first page, with the container still null, the hint check
        // continues past its first test. On later pages it returns false.
        updateSearchHintState(newResults)

        if (newResults != null) {
            // An empty or missing list is replaced outright; otherwise the page is merged. For
            // example, with 20 cells loaded, a second page goes through mergeData.
            searchResultStateContainer.results = if (results == null || results.size() == 0) {
                newResults
            } else {
                results.mergeData(newResults)
            }
        } else {
            searchResultStateContainer.results = null
        }

        // Feedback and promo states are reset only on a new search, not on every appended page.
        if (showsNewSearch) {
            if (isFeedbackEnabled()) {
                feedbackHandler.updateFeedbackStates()
            }
            if (isJobPromoEnabled()) {
                setJobPromoState(SearchFeatureFeedbackView.SearchFeatureFeedbackState.PROMPT_FEEDBACK)
            } else {
                setJobPromoState(SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED)
            }
        }

        // Position of the up-to-date cell for the current saved search
        if (state.supportsUpToDate) {
            // Computed after the merge, so the position refers to the whole cell list.
            searchResultStateContainer.results?.cellList?.let { cellList ->
                saveSearchState?.savedSearchId?.let { savedSearchId ->
                    state.positionOfUpToDateCell = savedSearchHandler.getPositionOfUpToDateCell(savedSearchId.toLong(), cellList)
                }
            }
        }

        view?.updateResults(searchResultStateContainer.results, null)

        // Sent even for newResults == null, which is the case in loadNewSearch.
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)

        // Page-view tracking only happens for real results and needs the view's context.
        if (newResults != null) {
            view?.context?.let {
                trackViewSearchPages(
                    it,
                    state.searchKey,
                    searchResultStateContainer.results?.metadata?.tracking
                )
            }
        }

        // A non-empty title goes to the last searches, and audience data is tracked, only for a
        // first page with a view attached.
        if (showsNewSearch && view != null) {
            newResults?.title?.let {
                if (it.isNotEmpty()) {
                    searchPageController.event.send(SearchContainerEvent.UpdateLastSearches(it))
                }
            }
            trackAudienceData(newResults)
        }
    }

    override fun onLoadMoreData() {
        val results = searchResultStateContainer.results
        // With more data available, a request that is still active makes the call return early,
        // which avoids loading the same next page twice. Without results or further data, the
        // progress indicator is hidden.
        if (results?.isMoreDataAvailable() == true) {
            if (hasActiveRequests()) {
                return
            }

            view?.showMoreProgress()
            loadRequest(true)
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
        // A next-page request passes currentPage and pagingParam from the loaded results, while a
        // full search passes bannerStyle. Both deliver on the main thread, where the consumers
        // update the view.
        return if (loadNextPage && results != null) {
            getSearchNextPageUseCase.execute(
                results.currentPage,
                results.pagingParam,
                state.searchKey,
                state.params
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure)
        } else {
            getSearchUseCase.execute(
                state.searchKey,
                state.params,
                bannerStyle
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure)
        }
    }

    override fun searchWithLocation(location: Location) {
        // Uses the current params and key. Any old lat and lon are overwritten in
        // handleSearchWithLocation.
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    override fun saveState() {
        // Only saves while a view is attached. Otherwise the previous listState is kept.
        view?.let {
            state.listState = it.recyclerView.listviewState
        }
    }

    override fun isHistoricSearch(searchKey: SearchKey, params: Map<String, List<String>>): Boolean {
        // Returns true when any cached search matches the key's string form and the params. A null
        // or empty cache gives false.
        val searches = this.lastSearchesSimpleCache.get()
        if (searches == null || searches.isEmpty()) {
            return false
        }
        for (lastSearch in searches) {
            if (lastSearch.matches(searchKey.toString(), params)) {
                return true
            }
        }
        return false
    }

    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // Writes state and containerState together so both keep the same search, then starts a
        // fresh load.
        this.state.params = event.params
        this.state.searchKey = event.searchKey

        containerState?.let {
            it.params = event.params
            it.searchKey = event.searchKey
        }

        loadNewSearch()
    }

    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // Disable the search hint if searchResultPage already has results
        if (searchResultStateContainer.results != null) {
            return Single.just(false)
        }

        // Disable if the search hint is not in use
        if (state.searchHintState == SearchHintState.NOT_IN_USE) {
            return Single.just(false)
        }

        // Check if lastSearches cache contains search params
        val isHistoricSearch = isHistoricSearch(state.searchKey, state.params)
        // The handler decides from the saved-search id (which may be null), the new results and
        // whether the search is historic.
        return savedSearchHandler.enableSearchHint(saveSearchState?.savedSearchId, results, isHistoricSearch)
    }

    override fun setSearchHintState(hintState: SearchHintState) {
        // Stored first so that takeView can replay it, then emitted to the current observers.
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    override fun updateSearchHintState(newResults: SearchResults?) {
        // Errors are only reported. The hint state is left unchanged on failure.
        shouldEnableSearchHint(newResults)
            .subscribe(
                { shouldEnable: Boolean ->
                    this.handleUpdateSearchHinState(shouldEnable)
                },
                { throwable: Throwable ->
                    AssertUtils.sendException(throwable)
                }
            )
            .addTo(disposables)
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        if (show) {
            setSearchHintState(SearchHintState.VISIBLE)
        } else {
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onUserCanceledLocation() {
        // Removes only the "sort" key. For example, {sort, q, lat} becomes {q, lat}.
        val paramsWithoutSort = state.params.filterKeys { it != "sort" }
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(paramsWithoutSort, state.searchKey))
    }

    override fun handleSearchWithLocation(
        location: Location,
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ) {
        // Copies the params and sets lat and lon to one-element lists of the coordinates as
        // decimal strings. Any earlier values are replaced.
        val map = params.toMutableMap()
        map["lat"] = listOf(location.latitude.toString())
        map["lon"] = listOf(location.longitude.toString())

        // Goes through the controller state instead of loading directly. The search listener in
        // initListeners then passes it to handleNewSearchEvent when it differs.
        searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(map, searchKey))
    }

    override fun onLegalTextClicked() {
        val context = requireContext()
        getNavigator(context).set(context, JobSearchScreens.Legal)
    }

    override fun isSideBar(): Boolean = state.isSideBar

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

    override fun onFeedback() {
        view?.context?.let {
            feedbackHandler.handleFeedback(it)
        }
    }

    override fun onFeedbackYes() {
        view?.context?.let {
            feedbackHandler.handlePositiveFeedback(it, state.reviewFeedbackState)
        }
    }

    override fun onFeedbackNo() {
        feedbackHandler.handleNegativeFeedback(state.reviewFeedbackState)
    }

    override val searchHintState: Observable<SearchHintState>
        get() = searchHintSubject

    override fun onSearchHintSave() {
        // Saving needs loaded results. The hint is hidden only when the save flow actually opens.
        if (searchResultStateContainer.results != null) {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    override fun openSaveSearchBottomSheet() {
        // Needs both a saved-search id and an attached view's context; otherwise nothing happens.
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            view?.context?.let { context ->
                savedSearchHandler.showSaveSearchBottomSheet(context, savedSearchId, searchEventDisposables, dialogController)
            }
        }
    }

    override fun shouldShowNotificationText(): Single<Boolean> =
        saveSearchState?.savedSearchId?.let { savedSearchId ->
            savedSearchHandler.shouldShowNotificationText(savedSearchId)
        } ?: Single.just(false)

    /**
     * A BehaviorSubject, so a view subscribing late still gets the latest promo state, which
     * takeView replays from state.
     */
    private val jobPromoSubject: BehaviorSubject<SearchFeatureFeedbackView.SearchFeatureFeedbackState> = BehaviorSubject.create()

    override fun getSearchFeatureFeedbackState(): Observable<SearchFeatureFeedbackView.SearchFeatureFeedbackState> {
        return jobPromoSubject
    }

    override fun leaveSearchFeatureFeedbackClicked() {
        // The title may be null when no results are loaded.
        searchPageController.event.send(SearchContainerEvent.OpenNewSaveSearch(searchResultStateContainer.results?.title))
    }

    fun onJobProfileOnboardingClicked() {
        // Tracking and navigation both happen only while a view is attached.
        view?.context?.let {
            trackEntryJobProfilePromo()
            getNavigator(it).set(
                it,
                GlobalScreens.WorkSituation(true)
            )
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        // Reloads only when the params differ by equality or the searchKey is a different
        // instance, since !== compares references. A search whose params and key object state
        // already holds, such as one handleNewSearchEvent has applied, is skipped.
        searchPageController.state.search
            .filter { it.params != state.params || state.searchKey !== it.searchKey }
            .subscribe { handleNewSearchEvent(it) }
            .addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents.subscribe { event ->
            when (event) {
                is SearchPageEvent.SaveState -> saveState()
                is SearchPageEvent.SaveSearchSuccess -> handleSaveSearchSuccess()
                is SearchPageEvent.SortOrder -> {
                    // sortHandler builds the new params and may ask the view for a location or
                    // cancel that request through these callbacks. removeLocation drops lat and
                    // lon from state and containerState only when there is no "radius" param. The
                    // result goes back through the search stream.
                    val paramsWithoutPosition = sortHandler.processSortOrder(
                        parameter = event.parameter,
                        currentParams = state.params,
                        value = event.value,
                        searchKey = state.searchKey,
                        makeLocationRequest = {
                            view?.getLocation()
                        },
                        cancelLocationRequest = {
                            view?.cancelLocationRequest()
                        },
                        removeLocation = {
                            if (!state.params.containsKey("radius")) {
                                val map = state.params.toMutableMap()
                                map.remove("lat")
                                map.remove("lon")
                                state.params = map
                                containerState?.params = state.params
                            }
                        }
                    )
                    searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(paramsWithoutPosition, state.searchKey))
                }

                is SearchPageEvent.DisplayType -> {
                    // A change of display type reloads from the first page.
                    handleDisplayType(event)
                    loadNewSearch()
                }
            }
        }.addTo(searchEventDisposables)
    }

    fun handleSaveSearchSuccess() {
        if (isJobPromoEnabled()) {
            jobPromoSearchSaved()
        }
    }

    fun isJobPromoEnabled(): Boolean {
        // The promo needs the JOB vertical, no existing saved search, and saving allowed for the
        // current results.
        if (state.searchKey.vertical != Vertical.JOB) return false
        if (saveSearchState?.savedSearchId != null) return false

        return savedSearchHandler.isSaveEnabled(searchResultStateContainer.results)
    }

    fun jobPromoSearchSaved() {
        setJobPromoState(SearchFeatureFeedbackView.SearchFeatureFeedbackState.FEEDBACK_GIVEN)
    }

    fun setJobPromoState(jobPromoState: SearchFeatureFeedbackView.SearchFeatureFeedbackState) {
        // Kept in state so takeView can replay it after the view is recreated.
        state.jobPromoState = jobPromoState
        jobPromoSubject.onNext(jobPromoState)
    }

    fun trackEntryJobProfilePromo() {
        // Builds a click event on the promo banner whose target is the job profile page, tagged
        // with the JOB market type.
        val event = PulseEvent
            .clickObject(
                PulseIntent.Open,
                name = "Job profile",
                eventObject = PulseEvent.EventObject(name = "job_profile_entry_click", type = "UIElement", elementType = "Banner")
            )
            .withTarget(
                id = "form:job_profile:job_pv24",
                targetType = "UserProfilePage",
                properties = mapOf("pageType" to "my_account")
            )
            .withVertical(MarketType.JOB.toString())

        pulseTrackerHelper.track(event)
    }

    fun trackAudienceData(newResults: SearchResults?) {
        (newResults as? SearchResultsImpl)?.bannerAudienceTrackingData?.let {
            view?.trackBannerAudienceData(it)
        }
    }
}
