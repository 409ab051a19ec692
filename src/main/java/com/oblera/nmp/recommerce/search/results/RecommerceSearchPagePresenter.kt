/*
 * Drives a recommerce search results screen. It loads the first page and later pages through the
 * search use cases, merges them into the shared result container, and pushes results, errors and
 * search-hint state to whichever view is attached. takeView and dropView bracket the view's
 * lifetime: most view-facing steps are skipped while view is null, and dropView saves the list
 * position, records the last seen item for a saved search and cancels work. Parameter and sort
 * changes arrive through the page controller streams subscribed in initListeners. They are copied
 * into both the screen state and the optional container state, and then trigger a fresh load. Once
 * the paged results are exhausted, a second query driven by the FIKS_FERDIG action can append an
 * end-of-search feed.
 */
package com.oblera.nmp.recommerce.search.results

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.navigation.set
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
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigFooter
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigHeader
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchEntryPointTracker
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.R
import com.oblera.nmp.savedsearches.SaveSearchState
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchdata.lastsearches.LastSearchesSimpleCache
import no.fenrivex.searchutils.hasGridMode
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

internal class RecommerceSearchPagePresenter(
    val state: RecommerceSearchPageScreenState,
    val containerState: RecommerceSearchResultPageContainerState?,
    val searchResultStateContainer: RecommerceSearchResultStateContainer,
    val contentCardHandler: ContentCardHandler,
    val savedSearchHandler: SavedSearchHandler,
    val tooltipHandler: RecommerceTooltipHandler,
    val relatedSearchViewStateMapper: RelatedSearchViewStateMapper,
    val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
    val relatedSearchesEntryPointViewMapper: RelatedSearchesEntryPointViewMapper,
    val semanticSearchEntryPointTracker: SemanticSearchEntryPointTracker,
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
    searchDialogControllerFactory: SearchDialogControllerFactory,
) : SearchResultPagePresenter(userPreferences, searchPageController, searchFilterController),
    Presenter<RecommerceSearchPageView>,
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

    // Set only by takeView and cleared by dropView; every view call below goes through a null
    // check, so callbacks that finish after detachment update state only.
    override var view: RecommerceSearchPageView? = null

    // Built once at construction with three callbacks: renaming a saved search, asking the
    // container to open a new save-search flow for a hint, and saving a search. Both save paths
    // report back through onSavedSearchConfirmation or onSavedSearchError and register their work
    // in the inherited disposables.
    private val dialogController: SearchFlowDialogContainerController =
        searchDialogControllerFactory(
            dialogState,
            { dialogState: SavedSearchChangeNameDialog.State ->
                savedSearchHandler.updateName(
                    dialogState,
                    disposables,
                    ::onSavedSearchConfirmation,
                    ::onSavedSearchError
                )
            },
            { searchHint ->
                searchPageController.event
                    .send(SearchContainerEvent.OpenNewSaveSearch(searchHint))
            },
            { savedSearch: SavedSearch ->
                savedSearchHandler.saveSearch(
                    savedSearch,
                    disposables,
                    ::onSavedSearchConfirmation,
                    ::onSavedSearchError
                )
            },
        )

    // Read on every access from the current search key, so it follows key changes made by
    // handleNewSearchEvent.
    override val hasGridMode: Boolean
        get() = hasGridMode((state.searchKey.vertical))

    // Builds the preference key from the loaded results' vertical. A vertical V gives
    // "search-display.V", and with no results loaded yet the bare "search-display" is used.
    override fun getMarketSpecificDisplayPref(): String {
        return searchResultStateContainer.results?.let {
            "search-display.${it.searchKey.vertical}"
        } ?: "search-display"
    }

    // The view is stored and handed to the dialog controller first, because the steps below read
    // it or update it.
    override fun takeView(view: RecommerceSearchPageView) {
        this.view = view
        dialogController.takeView(view)

        view.updateResults(searchResultStateContainer.results, state.error)
        // Resets the inherited lastSearchTerm to an empty string on each attach.
        lastSearchTerm = ""
        // A network load starts only when the container holds no results. Cached results are
        // reused, and only a non-sidebar screen re-announces success to the container.
        if (searchResultStateContainer.results == null) {
            loadRequest(false)
        } else if (!state.isSideBar) {
            searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
        }

        // Subscriptions go into searchEventDisposables, which dropView clears, so repeated attach
        // and detach cycles don't stack listeners.
        initListeners()

        // Replays the stored hint state into the hint stream so a newly attached view shows the
        // same hint as before.
        searchHintSubject.onNext(state.searchHintState)

        state.listState?.let {
            view.recyclerView.restoreListviewState(it)
        }
        // The saved list position is consumed once; clearing it keeps a later attach with
        // different data from jumping to a stale scroll offset.
        state.listState = null

        // Only errors are acted on here; they are logged, and the subscription is tied to the
        // inherited disposables.
        glimrManager
            .checkPermissionAndReturnKeywords(view.context)
            .subscribe({ }, { NmpLog.e(this, it) })
            .addTo(disposables)
    }

    override fun dropView() {
        // Must run before view is nulled, since saveState reads the layout manager from the view.
        saveState()
        dialogController.dropView()
        view = null
        // When this screen shows a saved search, the current cells and its id go to setLastSeenId;
        // with no results, a null cell list is passed.
        saveSearchState?.savedSearchId?.let { searchId ->
            savedSearchHandler.setLastSeenId(
                searchResultStateContainer.results?.cellList,
                searchId,
            )
        }
        savedSearchHandler.dismissBottomSheet()
        cancelRequest()
        searchEventDisposables.clear()
    }

    override fun isFeedbackEnabled(): Boolean {
        // The force flag wins over everything. Otherwise feedback is off when both feedback
        // features are unsupported or the user dismissed it, on in debug builds, and else decided
        // by requestFeedbackAgain.
        if (Feature.FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT.isSupported) return true
        return if ((
                Feature.ENABLE_REVIEW_FEEDBACK.notSupported &&
                    Feature.ENABLE_RATING_FEEDBACK.notSupported
                ) || feedbackHandler.isFeedbackDismissed()
        ) {
            false
        } else if (AppEnvironment.hasDebugFeatures()) {
            true
        } else {
            feedbackHandler.requestFeedbackAgain()
        }
    }

    override fun loadNewSearch() {
        // Clearing tracked entry-point ids and ad banners before the reload keeps old impressions
        // from carrying over into the new search.
        semanticSearchEntryPointTracker.clearTrackedEventIds()
        view?.cleanAdBanners()
        // Passing null empties the result container, so the load that follows replaces the data
        // instead of merging into the old list.
        onSearchSuccess(null)
        loadRequest(false)
    }

    override fun loadRequest(loadNextPage: Boolean) {
        // Any running search is cancelled first, and the hit count is reset to null until a
        // response arrives.
        cancelRequest()
        searchFilterController?.state?.updateHits(null)

        // Shared by thrown errors and ServerResult.Error: the error is stored in state, the view
        // gets the current results with the error and the hint is hidden, the hit count stays
        // null, and the exception is reported.
        val onFailure = Consumer<Throwable> { error ->
            state.error = error
            view?.let {
                it.updateResults(searchResultStateContainer.results, error)
                setSearchHintState(SearchHintState.GONE)
            }
            searchFilterController?.state?.updateHits(null)
            view?.setError(error)
            AssertUtils.sendException(error)
        }
        val onSuccess = Consumer<ServerResult> { result ->
            when (result) {
                is ServerResult.Success -> {
                    // Clearing the stored error lets a later takeView render results without the
                    // old failure.
                    state.error = null
                    onSearchSuccess(result.searchResults)
                    searchFilterController?.state?.updateHits(result.searchResults.resultNumber)
                }

                is ServerResult.Error -> onFailure.accept(result.throwable)

                is ServerResult.NoContent -> {
                    // NoContent marks the current results as having reached the last page, so
                    // isMoreDataAvailable can stop further paging. When nothing is loaded, the
                    // view is only refreshed.
                    searchResultStateContainer.results?.maxPageNumberReached = true
                    view?.updateResults(searchResultStateContainer.results, null)
                }
            }
        }

        // The new subscription replaces the previous one in searchResultDisposable.
        val nextSearch = createSearchDisposable(
            loadNextPage,
            searchResultStateContainer.results,
            onSuccess,
            onFailure,
        )
        searchResultDisposable = nextSearch
    }

    override fun onSearchSuccess(newResults: SearchResults?) {
        val currentResults = searchResultStateContainer.results
        // Captured before the container changes, so first-load effects below fire only when the
        // container started empty.
        val isFirstResultLoad = currentResults == null

        // The hint check runs asynchronously on newResults and sees the container as it is at this
        // point.
        updateSearchHintState(newResults)
        if (newResults != null) {
            // New data is merged only into a non-empty result set. Example: with 20 loaded cells a
            // new page goes through mergeData, while a container of size 0 is replaced outright.
            searchResultStateContainer.results = if (currentResults != null && currentResults.size() != 0) {
                    currentResults.mergeData(newResults)
                } else {
                    newResults
                }
        } else {
            searchResultStateContainer.results = null
        }

        // Feedback states are refreshed once per fresh search, not on every page.
        if (isFirstResultLoad && isFeedbackEnabled()) {
            feedbackHandler.updateFeedbackStates()
        }

        // The up-to-date cell position is computed only for screens that support it, when cells
        // exist and a saved search id is set.
        if (state.supportsUpToDate) {
            val cells = searchResultStateContainer.results?.cellList
            if (cells != null) {
                saveSearchState?.savedSearchId?.let {
                    state.positionOfUpToDateCell = savedSearchHandler.getPositionOfUpToDateCell(it, cells)
                }
            }
        }

        view?.updateResults(searchResultStateContainer.results, null)

        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)

        // Page-view tracking fires only for real results, not for the null reset done by
        // loadNewSearch, and it needs an attached view's context.
        if (newResults != null) {
            view?.context?.let { context ->
                val tracking =
                    searchResultStateContainer.results?.metadata?.tracking

                trackViewSearchPages(context, state.searchKey, tracking)
            }
        }

        // A non-empty result title is sent to the container's last-searches list only on a first
        // load with a view attached.
        if (isFirstResultLoad && view != null && newResults != null) {
            newResults.title?.takeIf { it.isNotEmpty() }
                ?.let {
                    searchPageController.event
                        .send(SearchContainerEvent.UpdateLastSearches(it))
                }
        }
    }

    override fun onLoadMoreData() {
        // A missing result set counts as no more data.
        val moreDataAvailable = searchResultStateContainer.results?.isMoreDataAvailable() ?: false
        val shouldLoadEndOfSearchFeed = shouldShowEndOfSearchFiksFerdigFeed() &&
            searchResultStateContainer.results?.endOfSearchFeed == null

        // Further pages take priority. The end-of-search feed loads only after paging ends and
        // only while no feed is stored yet. In every other case the footer progress is hidden.
        when {
            moreDataAvailable -> {
                // Returns without showing progress while a request is already active, so scrolling
                // doesn't start parallel loads.
                if (hasActiveRequests()) return

                view?.showMoreProgress()
                loadRequest(true)
            }

            shouldLoadEndOfSearchFeed -> {
                if (hasActiveRequests()) return

                view?.showMoreProgress()
                loadEndOfSearchFeedItems()
            }

            else -> view?.hideMoreProgress()
        }
    }

    @SuppressLint("RxLeakedSubscription")
    override fun createSearchDisposable(
        loadNextPage: Boolean,
        results: SearchResults?,
        onSuccess: Consumer<ServerResult>,
        onFailure: Consumer<Throwable>,
    ): Disposable = if (loadNextPage && results != null) {
        getSearchNextPageUseCase.execute(
            results.currentPage,
            results.pagingParam,
            state.searchKey,
            state.params,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                onSuccess,
                onFailure,
            )
    } else {
        // Fresh searches pass bannerStyle; next-page requests take the current page and paging
        // parameter from the loaded results instead.
        getSearchUseCase.execute(state.searchKey, state.params, bannerStyle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onFailure)
    }

    override fun searchWithLocation(location: Location) {
        handleSearchWithLocation(location, state.params, state.searchKey)
    }

    override fun saveState() {
        view?.let {
            // Null when the view's RecyclerView has no layout manager, which takeView then treats
            // as nothing to restore.
            state.listState = it.recyclerView.layoutManager?.onSaveInstanceState()
        }
    }

    override fun isHistoricSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Boolean {
        // A null or empty cache returns false; otherwise the search is historic if any cached
        // entry matches the key's string form and the params.
        lastSearchesSimpleCache.get()?.let { lastSearches ->
            if (lastSearches.isNotEmpty()) {
                return lastSearches.any { lastSearch ->
                    lastSearch.matches(searchKey.toString(), params)
                }
            }
        }
        return false
    }

    override fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // Both the screen state and the optional container state take the new params and key
        // before reloading, so the two stay in step.
        state.params = event.params
        state.searchKey = event.searchKey

        containerState?.params = event.params
        containerState?.searchKey = event.searchKey
        loadNewSearch()
    }

    override fun shouldEnableSearchHint(results: SearchResults?): Single<Boolean> {
        // No hint is offered once results are already loaded or when hints are marked NOT_IN_USE;
        // the decision otherwise depends on the saved search id, the results and whether the
        // search is historic.
        if (searchResultStateContainer.results != null || state.searchHintState == SearchHintState.NOT_IN_USE) {
            return Single.just(false)
        }

        val isHistorical = isHistoricSearch(state.searchKey, state.params)
        val savedSearchId = saveSearchState?.savedSearchId

        return savedSearchHandler.enableSearchHint(savedSearchId, results, isHistorical)
    }

    override fun setSearchHintState(hintState: SearchHintState) {
        // The state is stored before it is emitted, so a view attaching later replays the latest
        // value in takeView.
        state.searchHintState = hintState
        emitSearchHintStateChange(hintState)
    }

    override fun updateSearchHintState(newResults: SearchResults?) {
        // Errors from the hint decision are reported and leave the current hint state unchanged.
        shouldEnableSearchHint(newResults)
            .subscribe(
                ::handleUpdateSearchHinState,
                AssertUtils::sendException,
            ).addTo(disposables)
    }

    override fun handleUpdateSearchHinState(show: Boolean) {
        // Maps the boolean onto the two hint states; a false result hides the hint.
        if (show) setSearchHintState(SearchHintState.VISIBLE) else setSearchHintState(SearchHintState.GONE)
    }

    override fun onUserCanceledLocation() {
        // Only the "sort" entry is dropped. Example: {q=[a], sort=[x]} becomes {q=[a]} with the
        // same search key.
        val updatedParams = state.params.filterKeys { it != "sort" }
        // The reload goes through the controller state instead of loading directly.
        searchPageController.state
            .updateSearchState(UpdateUrlsAndReloadSearch(updatedParams, state.searchKey))
    }

    override fun handleSearchWithLocation(
        location: Location,
        params: Map<String, List<String>>,
        searchKey: SearchKey,
    ) {
        // toMutableMap copies the params, so the caller's map is left unchanged; lat and lon
        // replace any earlier values and all other keys are kept.
        val updatedParams = params.toMutableMap()
        updatedParams["lat"] = listOf(location.latitude.toString())
        updatedParams["lon"] = listOf(location.longitude.toString())

        searchPageController.state.updateSearchState(
            UpdateUrlsAndReloadSearch(updatedParams, searchKey),
        )
    }

    override fun onLegalTextClicked() {
        // Navigation needs a context, so the click is ignored while no view is attached.
        val context = view?.context ?: return
        context.getNavigator().set(context, RecommerceSearchScreens.Legal)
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
        // The failure toast needs an attached view; with none, the error is dropped silently.
        view?.context?.let { context ->
            Toast.makeText(
                context,
                R.string.dialog_save_search_fail,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    override fun onClickAdvertInformationButton() {
        view?.showBannerAdInfoBottomSheet()
    }

    override fun onFeedback() {
        // Both positive and negative handling receive the current review feedback state; only the
        // paths that need a context are skipped without a view.
        view?.context?.let { feedbackHandler.handleFeedback(it) }
    }

    override fun onFeedbackYes() {
        view?.context?.let { feedbackHandler.handlePositiveFeedback(it, state.reviewFeedbackState) }
    }

    override fun onFeedbackNo() {
        feedbackHandler.handleNegativeFeedback(state.reviewFeedbackState)
    }

    override val searchHintState: Observable<SearchHintState>
        get() = searchHintSubject

    override fun onSearchHintSave() {
        // Saving from the hint is ignored until results exist; on save, the container flow opens
        // and the hint is hidden.
        if (searchResultStateContainer.results != null) {
            onSaveSearchButtonClicked()
            setSearchHintState(SearchHintState.GONE)
        }
    }

    override fun onSearchHintClose() {
        setSearchHintState(SearchHintState.GONE)
    }

    override fun openSaveSearchBottomSheet() {
        // The bottom sheet needs both a saved search id and an attached view. Its subscriptions go
        // into searchEventDisposables, which dropView clears.
        saveSearchState?.savedSearchId?.let { searchId ->
            view?.context?.let { context ->
                savedSearchHandler.showSaveSearchBottomSheet(
                    context,
                    searchId,
                    searchEventDisposables,
                    dialogController,
                )
            }
        }
    }

    override fun shouldShowNotificationText(): Single<Boolean> {
        val searchId = saveSearchState?.savedSearchId
        // Without a saved search id, no notification text is shown.
        return if (searchId != null) {
            savedSearchHandler.shouldShowNotificationText(searchId)
        } else {
            Single.just(false)
        }
    }

    // False when results, metadata or actions are missing, or when no action has the id
    // "FIKS_FERDIG".
    fun shouldShowEndOfSearchFiksFerdigFeed() =
        searchResultStateContainer.results?.metadata?.actions?.any { action ->
            action.id == "FIKS_FERDIG"
        } ?: false

    @SuppressLint("RxSubscribeOnError")
    private fun initListeners() {
        searchPageController.state.search
            .filter {
                // Passes events whose params differ by value or whose search key is a different
                // instance, so re-emitting the current search does not reload.
                it.params != state.params || it.searchKey !== state.searchKey
            }
            .subscribe(::handleNewSearchEvent)
            .addTo(searchEventDisposables)

        searchPageController.event.searchPageEvents
            .subscribe {
                when (it) {
                    is SearchPageEvent.SaveState -> saveState()

                    is SearchPageEvent.SaveSearchSuccess -> {}

                    is SearchPageEvent.DisplayType -> {
                        handleDisplayType(it)
                        // Display-type changes reload the search from scratch after
                        // handleDisplayType runs.
                        loadNewSearch()
                    }

                    is SearchPageEvent.SortOrder -> {
                        // The sort handler gets callbacks to request or cancel a location lookup
                        // on the view and to drop coordinates; it returns the params to reload
                        // with.
                        val newParams = sortHandler.processSortOrder(
                            it.parameter,
                            state.params,
                            it.value,
                            state.searchKey,
                            makeLocationRequest = { view?.getLocation() },
                            cancelLocationRequest = { view?.cancelLocationRequest() },
                            removeLocation = {
                                if (!state.params.containsKey("radius")) {
                                    // Coordinates are removed only when no "radius" parameter
                                    // exists; the reduced map is mirrored to the container state.
                                    state.params = state.params.toMutableMap().apply {
                                            remove("lat")
                                            remove("lon")
                                        }

                                    containerState?.params = state.params
                                }
                            },
                        )

                        // The reload goes through the controller state with the new params and the
                        // current key.
                        searchPageController.state.updateSearchState(
                            UpdateUrlsAndReloadSearch(newParams, state.searchKey),
                        )
                    }
                }
            }
            .addTo(searchEventDisposables)
    }

    fun loadEndOfSearchFeedItems() {
        // Cancels whatever search is running before the feed query is stored in
        // searchResultDisposable.
        cancelRequest()
        val searchResults = searchResultStateContainer.results
        val searchParams = searchResults?.metadata?.actions?.firstOrNull { action ->
            action.id == "FIKS_FERDIG"
        }?.parameters

        // Without action parameters there is nothing to query, and the progress indicator is
        // hidden.
        if (searchParams.isNullOrEmpty()) {
            view?.hideMoreProgress()
            return
        }

        val onFailure = Consumer<Throwable> { error ->
            AssertUtils.sendException(error)

            // Failures are reported, and the progress indicator and both feed action rows are
            // removed.
            hideEndOfSearchFiksFerdig()
        }

        val onSuccess = Consumer<ServerResult> { result ->
            when (result) {
                is ServerResult.Success -> {
                    // The feed is only shown when a full set of the requested rows came back
                    if (result.searchResults.size() >= 6) {
                        // Example: a response of 6 cells is appended and tracked; with 5 cells the
                        // header and footer rows are hidden instead.
                        searchResultStateContainer.results?.addEndOfSearchFeed(result.searchResults)
                        view?.context?.let {
                            SearchTracking.trackShowFiksFerdigFeed(
                                context = it,
                                vertical = PulseVerticalHelper.verticalFromSearchKey(state.searchKey),
                            )
                        }

                        view?.updateAdapterWithEndOfSearchFeed(searchResultStateContainer.results)
                    } else {
                        hideEndOfSearchFiksFerdig()
                    }

                    // Progress is hidden after both branches of a successful response.
                    view?.hideMoreProgress()
                }

                is ServerResult.Error -> onFailure.accept(result.throwable)

                is ServerResult.NoContent -> {
                    hideEndOfSearchFiksFerdig()
                }
            }
        }

        // The query uses the common search key and asks for 6 rows. In Kotlin's map plus the right
        // side wins, so a "rows" entry in the action's parameters overrides the 6.
        val nextSearch = getSearchUseCase.execute(
            SearchKey.SEARCH_ID_BAP_COMMON,
            mapOf("rows" to listOf("6")) + searchParams,
            bannerStyle,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                onSuccess,
                onFailure,
            )

        searchResultDisposable = nextSearch
    }

    fun openEndOfSearchFeedFiksFerdigSearch() {
        // Ignored without an attached view; tracking and navigation happen only when a FIKS_FERDIG
        // action exists.
        val context = view?.context ?: return
        val searchResults = searchResultStateContainer.results
        val fiksFerdigAction = searchResults?.metadata?.actions?.firstOrNull { action ->
            action.id == "FIKS_FERDIG"
        }
        fiksFerdigAction?.let { action ->
            SearchTracking.trackClickFiksFerdigSeeAll(
                context = context,
                vertical = PulseVerticalHelper.verticalFromSearchKey(state.searchKey),
            )
            // Opens the shipping search list with the action's parameters, or an empty map when it
            // has none, under the common search key.
            context.getNavigator().set(
                context,
                RecommerceSearchScreens.ShippingSearchList(
                    params = action.parameters ?: emptyMap(),
                    searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                ),
            )
        }
    }

    fun hideEndOfSearchFiksFerdig() {
        // Does nothing while no view is attached; the stored feed results are left unchanged.
        view?.let {
            it.hideMoreProgress()
            it.hideSearchAction(EndOfSearchFiksFerdigHeader)
            it.hideSearchAction(EndOfSearchFiksFerdigFooter)
        }
    }

    // Both feedback streams are read from the handler once at construction, so the views observe
    // the handler's subjects directly.
    override val ratingFeedbackState: Observable<FeedbackState> =
        feedbackHandler.ratingFeedbackSubject

    override val reviewFeedbackState: Observable<FeedbackState> =
        feedbackHandler.reviewFeedbackSubject
}
