/*
 * Drives the front page: it loads the market grid, saved searches, two transaction statuses and
 * the recommendation feed through interactors, each in its own viewModelScope job, and publishes
 * each result to its own StateFlow. The shared componentsLoading list decides when screenViewState
 * leaves LoadingState for NormalState. An IO error from any of these requests sets
 * NoConnectionErrorState and cancels every job. Loading starts from login changes, refresh and
 * retry actions, while scroll positions reported by gridState drive feed paging and the banners
 * pool.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesIoError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyIoError
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneyResult
import com.oblera.nmp.frontpage.domain.models.transactionjourneys.TransactionJourneySuccess
import com.oblera.nmp.frontpage.ui.FrontPageAction.CancelOngoingRequests
import com.oblera.nmp.frontpage.ui.FrontPageAction.DismissCurrentFrontpageCardAsClicked
import com.oblera.nmp.frontpage.ui.FrontPageAction.FetchSavedSearches
import com.oblera.nmp.frontpage.ui.FrontPageAction.MarkCurrentFrontpageCardAsClicked
import com.oblera.nmp.frontpage.ui.FrontPageAction.MarketGridRetry
import com.oblera.nmp.frontpage.ui.FrontPageAction.SetTopBarCollapsed
import com.oblera.nmp.frontpage.ui.FrontPageViewState.LoadingState
import com.oblera.nmp.frontpage.ui.FrontPageViewState.NoConnectionErrorState
import com.oblera.nmp.frontpage.ui.FrontPageViewState.NormalState
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsSuccessViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.frontpage.ui.interactors.ContentCardInteractor
import com.oblera.nmp.frontpage.ui.interactors.OrchestratedContentsInteractor
import com.oblera.nmp.frontpage.ui.interactors.TrackingInteractor
import com.oblera.nmp.frontpage.ui.interactors.MarketGridInteractor
import com.oblera.nmp.frontpage.ui.interactors.SavedSearchesInteractor
import com.oblera.nmp.frontpage.ui.interactors.TransactionJourneyInteractor

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.repository.ContentCardState.ShowCard

/**
 * Nothing is fetched in the constructor itself; the first fetchAll runs when
 * loginState.isLoggedInFlow() delivers a value to the collector started in init.
 */
@StabilityInferred(parameters = 0)
class FrontPageViewModel(
    private val marketGridInteractor: MarketGridInteractor,
    private val contentCardInteractor: ContentCardInteractor,
    private val savedSearchesInteractor: SavedSearchesInteractor,
    private val transactionJourneyInteractor: TransactionJourneyInteractor,
    private val bannersPoolStateMapper: BannersPoolStateMapper,
    private val orchestratedContentsInteractor: OrchestratedContentsInteractor,
    private val trackingInteractor: TrackingInteractor,
    private val loginState: LoginState,
    @JvmField val nmpLogWrapper: NmpLogWrapper,
) : ViewModel() {

    /**
     * Keys for componentsLoading, one per request that calls setLoadingFor; loading more of the
     * feed has no entry, so paging never puts the screen back into LoadingState.
     */
    private enum class COMPONENTS {
        MARKET_GRID,
        SAVED_SEARCHES,
        TRANSACTION_RECOMMERCE_STATUS,
        TRANSACTION_MOBILITY_STATUS,
        RECOMMENDATIONS,
    }

    /**
     * SharingStarted.Eagerly starts collecting at construction. The initial value is the first
     * replayed item of the interactor flow, or Empty when nothing is replayed. When filter drops a
     * ShowCard with another style, stateIn keeps the previous value instead of emitting anything.
     */
    val contentCardState: StateFlow<ContentCardState> =
        contentCardInteractor.getContentCardFrontpageFlow()
            .filter(::shouldDisplayCardState)
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                contentCardInteractor.getContentCardFrontpageFlow().replayCache.firstOrNull()
                    ?: ContentCardState.Empty,
            )

    //region Main Screen components with separate states
    private val _marketGridState = MutableStateFlow<MarketGridViewState>(MarketGridViewState.Hidden)
    /**
     * Read-only view of the market grid; only requestMarkets writes it, and it does so for every
     * result, IO errors included.
     */
    val marketGridState = _marketGridState.asStateFlow()

    /**
     * Top bar flag that changes only through the SetTopBarCollapsed action.
     */
    private val _elevatedAndCollapsedTopBarState = MutableStateFlow(false)
    val elevatedAndCollapsedTopBarState = _elevatedAndCollapsedTopBarState.asStateFlow()
    private fun setTopBarCollapsed(collapse: Boolean) {
        _elevatedAndCollapsedTopBarState.value = collapse
    }

    /**
     * Reset to Hidden by fetchAll when the user is logged out; an IO error leaves the last value
     * in place.
     */
    private val _transactionRecommerceStatusState =
        MutableStateFlow<TransactionJourneyViewState>(TransactionJourneyViewState.Hidden)
    val transactionRecommerceStatusState = _transactionRecommerceStatusState.asStateFlow()

    private val _transactionMobilityStatusState =
        MutableStateFlow<TransactionJourneyViewState>(TransactionJourneyViewState.Hidden)
    val transactionMobilityStatusState = _transactionMobilityStatusState.asStateFlow()

    private val _savedSearchesState =
        MutableStateFlow<SavedSearchesViewState>(SavedSearchesViewState.HiddenState)
    val savedSearchesState = _savedSearchesState.asStateFlow()

    /**
     * Replaced as a whole by showOrchestratedContents for both the initial batch and every later
     * batch.
     */
    private val _orchestratedContentsState =
        MutableStateFlow<OrchestratedContentsViewState>(OrchestratedContentsViewState.OrchestratedContentsHiddenState)
    val orchestratedContentsState = _orchestratedContentsState.asStateFlow()

    /**
     * Recomputed around index 0 each time a feed result is shown, and around the last visible item
     * on scroll.
     */
    private val _bannersPoolState = MutableStateFlow<BannersPoolState>(BannersPoolState.Empty)
    val bannersPoolState = _bannersPoolState.asStateFlow()

    /**
     * Written only by observeLoginStatus; fetchAll reads it to decide whether to request the
     * user-specific components.
     */
    @JvmField
    val _userLoggedInState = MutableStateFlow(false)
    @JvmField
    val userLoggedInState = _userLoggedInState.asStateFlow()

    /**
     * Always set to the inverse of the login flag.
     */
    @JvmField
    val _showLoginButtonState = MutableStateFlow(false)
    val showLoginButtonState = _showLoginButtonState.asStateFlow()
    //endregion

    //region confirm to usages of components
    val snackbarHostState = FinnSnackbarHostState()
    //endregion

    private val _screenViewState = MutableStateFlow<FrontPageViewState>(LoadingState)
    /**
     * Starts in LoadingState; setLoadingFor, setLoadingFinishedFor and ifIoErrorKillAllRequests
     * are the only writers.
     */
    val screenViewState = _screenViewState.asStateFlow()

    /**
     * Shared with the UI: observeScrollState reads its layout info and scrollToTop moves it.
     */
    val gridState = LazyGridState()

    // State and Jobs to handle loading states
    // when all components are done loading, the screen state is set to NormalState
    private val componentsLoading = mutableListOf<COMPONENTS>()

    /**
     * Every request start puts the whole screen back into LoadingState, even when it was
     * NormalState before.
     */
    private fun setLoadingFor(component: COMPONENTS) {
        _screenViewState.value = LoadingState
        componentsLoading.add(component)
    }

    /**
     * Leaves screenViewState unchanged; after cancellation the screen keeps whatever state it had,
     * for example NoConnectionErrorState on the IO-error path.
     */
    private fun setLoadingFinishedForAll() {
        componentsLoading.clear()
    }

    /**
     * Example: logged out, fetchAll adds MARKET_GRID and RECOMMENDATIONS. When markets finish,
     * [RECOMMENDATIONS] remains and the screen stays in LoadingState; when recommendations finish,
     * the list is empty and NormalState is set. remove drops only one entry per call. Requests
     * call this before checking for an IO error, so a failing last request sets NormalState and
     * then NoConnectionErrorState.
     */
    private fun setLoadingFinishedFor(component: COMPONENTS) {
        componentsLoading.remove(component)
        if (componentsLoading.isEmpty()) {
            _screenViewState.value = NormalState
        }
    }

    // Keep track of the jobs and use for cancelling if needed
    private var requestMarketsJob: Job? = null
    /**
     * Each request function skips a new call while its job is still running; a null job, meaning
     * one never started, passes the isCompleted == false check.
     */
    private var requestTransactionStatusRecommerceJob: Job? = null
    private var requestTransactionStatusMobilityJob: Job? = null
    private var requestSavedSearchesJob: Job? = null
    private var fetchInitialRecommendationsJob: Job? = null
    private var fetchMoreRecommendationsJob: Job? = null

    private val disposables = CompositeDisposable()

    /**
     * Login observation starts before scroll observation; both run in viewModelScope until the
     * view model is cleared.
     */
    init {
        nmpLogWrapper.dLocalOnly(TAG, "Init")
        observeLoginStatus()
        observeScrollState()
    }

    /**
     * collectLatest cancels the block still running for an older value, but fetchAll only launches
     * separate jobs, so requests already started keep running.
     */
    private fun observeLoginStatus() {
        viewModelScope.launch {
            loginState.isLoggedInFlow()
                .collectLatest { loginStatus ->
                    val isDifferentFromPrevious = loginStatus != userLoggedInState.value
                    // isDifferentFromPrevious compares with the stored flag, which starts as
                    // false: a first value of true forces a locale cache refresh, while a first
                    // value of false does not.
                    nmpLogWrapper.dLocalOnly(
                        TAG,
                        "userLoggedInState = $loginStatus, was this a change? $isDifferentFromPrevious",
                    )
                    // The flag must be stored before fetchAll, which reads userLoggedInState to
                    // choose which requests to start.
                    _userLoggedInState.value = loginStatus
                    _showLoginButtonState.value = loginStatus.not()
                    fetchAll(isConnected = true, forceRefreshLocaleCache = isDifferentFromPrevious)
                }
        }
    }

    /**
     * snapshotFlow emits the last visible grid item whenever layoutInfo changes. filterNotNull
     * skips empty layouts and distinctUntilChanged skips repeated items. Only items keyed by a
     * DisplayKey, which is the key type of feed items, trigger paging and banner updates; items
     * with other keys are ignored.
     */
    private fun observeScrollState() {
        // use snapshotFlow:
        // _"Use snapshot flow when you want to respond to all state changes, rather than only state changes that cause recomposition."
        // -> this allows us to catch all scrolling changes for our UI purpose
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull() }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { lastItemVisible ->
                val lastItemVisibleKey = lastItemVisible.key
                if (lastItemVisibleKey is DisplayKey) {
                    fetchMoreRecommendationsWhenCloseToEnd(lastItemVisibleKey)
                    updateBannersPool(lastItemVisibleKey)
                }
            }.launchIn(viewModelScope)
    }

    fun scrollToTop() {
        nmpLogWrapper.dLocalOnly(TAG, "scrollToTop")
        // scrollToItem is a suspend call, so it runs in its own coroutine; fetchAll and successful
        // user-specific loads call this.
        viewModelScope.launch {
            gridState.scrollToItem(index = 0, scrollOffset = 0)
        }
    }

    // fetch main components + scroll to top
    // this is called when the login state changes and on refresh / retry actions
    internal fun fetchAll(isConnected: Boolean, forceRefreshLocaleCache: Boolean) {
        nmpLogWrapper.dLocalOnly(
            TAG,
            "fetchAll::forceRefreshLocaleCache = $forceRefreshLocaleCache, userLoggedInState = ${userLoggedInState.value}",
        )
        // When connected, markets and recommendations are always requested, and user-specific
        // components only when logged in. Each request function returns early if its own job is
        // still running, so repeated refreshes do not start duplicate calls.
        if (isConnected) {
            requestMarkets()
            if (userLoggedInState.value) {
                requestSavedSearches()
                requestTransactionStatusRecommerce()
                requestTransactionStatusMobility()
            } else {
                // clear the user specific data when the user is logged out
                nmpLogWrapper.dLocalOnly(
                    TAG,
                    "fetchAll:: user logged out -> hiding saved searches, transaction Recommerce status, transaction Mobility status",
                )
                // These states are cleared right away, in the same call, so data from the earlier
                // logged-in session is no longer shown.
                _transactionRecommerceStatusState.value = TransactionJourneyViewState.Hidden
                _transactionMobilityStatusState.value = TransactionJourneyViewState.Hidden
                _savedSearchesState.value = SavedSearchesViewState.HiddenState
            }
            requestRecommendations(forceRefreshLocaleCache)
            scrollToTop()
        } else {
            // With no connection nothing is requested; the screen goes straight to
            // NoConnectionErrorState and running jobs are cancelled.
            ifIoErrorKillAllRequests()
        }
    }

    override fun onCleared() {
        nmpLogWrapper.dLocalOnly(TAG, "onCleared")
        super.onCleared()
        // viewModelScope is also cancelled by ViewModel when cleared; cancelActiveRequests
        // additionally empties the loading list.
        disposables.clear()
        cancelActiveRequests()
    }

    private fun cancelActiveRequests() {
        nmpLogWrapper.dLocalOnly(TAG, "cancelActiveRequests")
        // A cancelled job never reaches its setLoadingFinishedFor call, so the list is emptied
        // here; screenViewState is not changed, so callers that need a visible state set it
        // themselves.
        setLoadingFinishedForAll()
        requestMarketsJob?.cancel()
        requestTransactionStatusRecommerceJob?.cancel()
        requestTransactionStatusMobilityJob?.cancel()
        requestSavedSearchesJob?.cancel()
        fetchInitialRecommendationsJob?.cancel()
        fetchMoreRecommendationsJob?.cancel()
    }

    // on IO error: show the no connection state and cancel all endpoint calls
    // retry goes via fetchAll()
    internal fun ifIoErrorKillAllRequests() {
        // The error state is set before cancelling. When a request coroutine calls this, its own
        // job is among those cancelled; it is always the last step there, so nothing after it is
        // skipped.
        _screenViewState.value = NoConnectionErrorState
        cancelActiveRequests()
    }

    internal fun shouldDisplayCardState(contentCardState: ContentCardState): Boolean {
        // Every state other than ShowCard passes, Empty included; a ShowCard passes only with the
        // DEFAULT or LEFT_ALIGNED_GRAPHIC style.
        return when (contentCardState) {
            is ShowCard -> listOf(CardStyle.DEFAULT, CardStyle.LEFT_ALIGNED_GRAPHIC).contains(
                contentCardState.contentCard.cardStyle,
            )

            else -> true
        }
    }

    // endpoint requests via interactors
    private fun requestMarkets() {
        nmpLogWrapper.dLocalOnly(TAG, "requestMarkets")
        if (requestMarketsJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "requestMarkets:: initial fetch in progress already, aborting this request")
            return
        }
        requestMarketsJob = viewModelScope.launch {
            setLoadingFor(COMPONENTS.MARKET_GRID)
            val marketGridResult: MarketGridResult = marketGridInteractor.getMarketGrid()
            // Unlike the other requests, the grid state is mapped from every result, so an IO
            // error result is also shown in the grid before the whole screen switches to the error
            // state.
            _marketGridState.value =
                marketGridInteractor.mapMarketGridViewState(marketGridResult)
            setLoadingFinishedFor(COMPONENTS.MARKET_GRID)

            if (marketGridResult is MarketGridIoError) {
                ifIoErrorKillAllRequests()
            }
        }
    }

    private fun requestTransactionStatusRecommerce() {
        nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusRecommerce")
        if (requestTransactionStatusRecommerceJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusRecommerce:: fetch in progress already, aborting this request")
            return
        }
        requestTransactionStatusRecommerceJob = viewModelScope.launch {
            setLoadingFor(COMPONENTS.TRANSACTION_RECOMMERCE_STATUS)
            val transactionStatusResult: TransactionJourneyResult =
                transactionJourneyInteractor.getTransactionStatusRecommerce()
            // Loading is marked finished before the result is checked, so the loading list shrinks
            // for every outcome.
            setLoadingFinishedFor(COMPONENTS.TRANSACTION_RECOMMERCE_STATUS)

            if (transactionStatusResult is TransactionJourneyIoError) {
                ifIoErrorKillAllRequests()
            } else {
                _transactionRecommerceStatusState.value =
                    transactionJourneyInteractor.mapTransactionStatusToViewState(transactionStatusResult)
                // Only a success scrolls to the top; any other result that is not an IO error
                // updates the state without scrolling.
                if (transactionStatusResult is TransactionJourneySuccess) {
                    nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusRecommerce:: SUCCESS, scroll to top")
                    scrollToTop()
                }
            }
        }
    }

    /**
     * Same flow as requestTransactionStatusRecommerce, but for the mobility status and its own
     * state and job.
     */
    private fun requestTransactionStatusMobility() {
        nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusMobility")
        if (requestTransactionStatusMobilityJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusMobility:: fetch in progress already, aborting this request")
            return
        }
        requestTransactionStatusMobilityJob = viewModelScope.launch {
            setLoadingFor(COMPONENTS.TRANSACTION_MOBILITY_STATUS)
            val transactionStatusResult: TransactionJourneyResult =
                transactionJourneyInteractor.getTransactionStatusMobility()
            setLoadingFinishedFor(COMPONENTS.TRANSACTION_MOBILITY_STATUS)

            if (transactionStatusResult is TransactionJourneyIoError) {
                ifIoErrorKillAllRequests()
            } else {
                _transactionMobilityStatusState.value =
                    transactionJourneyInteractor.mapTransactionStatusToViewState(transactionStatusResult)
                if (transactionStatusResult is TransactionJourneySuccess) {
                    nmpLogWrapper.dLocalOnly(TAG, "requestTransactionStatusMobility:: SUCCESS, scroll to top")
                    scrollToTop()
                }
            }
        }
    }

    /**
     * Also reachable through the FetchSavedSearches action, which does not check the login flag.
     */
    private fun requestSavedSearches() {
        nmpLogWrapper.dLocalOnly(TAG, "requestSavedSearches")
        if (requestSavedSearchesJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "requestSavedSearches:: fetch in progress already, aborting this request")
            return
        }
        requestSavedSearchesJob = viewModelScope.launch {
            setLoadingFor(COMPONENTS.SAVED_SEARCHES)
            val savedSearchesResult: SavedSearchesResult =
                savedSearchesInteractor.getAllSavedSearches()
            setLoadingFinishedFor(COMPONENTS.SAVED_SEARCHES)

            if (savedSearchesResult is SavedSearchesIoError) {
                ifIoErrorKillAllRequests()
            } else {
                _savedSearchesState.value = savedSearchesInteractor.mapSavedSearchesViewState(savedSearchesResult)
                if (savedSearchesResult is SavedSearchesSuccess) {
                    nmpLogWrapper.dLocalOnly(TAG, "requestSavedSearches:: SUCCESS, scroll to top")
                    scrollToTop()
                }
            }
        }
    }

    private fun requestRecommendations(forceRefreshLocaleCache: Boolean) {
        nmpLogWrapper.dLocalOnly(TAG, "requestRecommendations::forceRefreshLocaleCache = $forceRefreshLocaleCache")
        // The guard checks only the initial-batch job, not fetchMoreRecommendationsJob, so an
        // initial fetch can start while a later batch is still loading.
        if (fetchInitialRecommendationsJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "requestRecommendations:: initial fetch in progress already, aborting this request")
            return
        }
        fetchInitialRecommendationsJob = viewModelScope.launch {
            setLoadingFor(COMPONENTS.RECOMMENDATIONS)
            val orchestratedContentResult: OrchestratedContentResult =
                orchestratedContentsInteractor.getOrchestratedContents(initialBatch = true)
            setLoadingFinishedFor(COMPONENTS.RECOMMENDATIONS)

            if (orchestratedContentResult is OrchestratedContentIoError) {
                ifIoErrorKillAllRequests()
            } else {
                showOrchestratedContents(orchestratedContentResult)
                // The tracking context is set only from a successful initial batch; later batches
                // do not replace it.
                if (orchestratedContentResult is OrchestratedContentSuccess) {
                    trackingInteractor.setRecommendationsTrackingContext(orchestratedContentResult.trackingContext)
                }
            }
        }
    }

    /**
     * Prepares the banners around the last visible feed item.
     */
    private fun updateBannersPool(lastItemVisibleKey: DisplayKey) {
        // Does nothing unless the feed is in its success state and the visible key matches an
        // item. Example: if the key belongs to the item at index 5, the pool is mapped with
        // referenceIndex 5.
        val successState = _orchestratedContentsState.value as? OrchestratedContentsSuccessViewState ?: return
        val referenceIndex = successState.items.indexOfFirst { it.uniqueDisplayKey == lastItemVisibleKey }
        if (referenceIndex == -1) return
        // Each call launches its own untracked coroutine; the value written last replaces the
        // earlier ones.
        viewModelScope.launch {
            _bannersPoolState.value = bannersPoolStateMapper.map(referenceIndex = referenceIndex, blendedList = successState.items)
        }
    }

    /**
     * Shows the feed and prepares the banner pool for its first items.
     */
    private suspend fun showOrchestratedContents(orchestratedContentResult: OrchestratedContentResult) {
        // The banners pool is reset to reference index 0 on every success, including later
        // batches, until the next scroll emission moves it.
        val viewState = orchestratedContentsInteractor.mapOrchestratedContentsViewState(orchestratedContentResult)
        _orchestratedContentsState.value = viewState
        if (viewState is OrchestratedContentsSuccessViewState) {
            _bannersPoolState.value = bannersPoolStateMapper.map(referenceIndex = 0, blendedList = viewState.items)
        }
    }

    private fun fetchMoreRecommendationsWhenCloseToEnd(lastItemVisibleKey: DisplayKey) {
        // One paging request at a time: while a later batch is loading, scroll emissions are
        // ignored rather than queued.
        if (fetchMoreRecommendationsJob?.isCompleted == false) {
            nmpLogWrapper.dLocalOnly(TAG, "fetchMoreRecommendationsWhenCloseToEnd:: fetch in progress already, aborting this request")
            return
        }
        // The feed is read once here; the index lookup inside the coroutine uses this snapshot,
        // not the state at the time the coroutine runs.
        val currentRecommendationsSuccessViewState = (_orchestratedContentsState.value as? OrchestratedContentsSuccessViewState) ?: return

        fetchMoreRecommendationsJob = viewModelScope.launch {
            // map visible item (from job param) to items in our list via unique display key
            val indexOfLastItemVisible =
                currentRecommendationsSuccessViewState.items.indexOfFirst { it.uniqueDisplayKey == lastItemVisibleKey }.takeIf { it != -1 }
                    ?: return@launch run {
                        nmpLogWrapper.dLocalOnly(
                            TAG,
                            "fetchMoreRecommendationsWhenCloseToEnd:: could not match lastItemVisibleKey to any item's uniqueDisplayKey in the current list -> aborting",
                        )
                    }

            // determine if we fetch more
            val shouldFetchMore = currentRecommendationsSuccessViewState.items.size - 1 - indexOfLastItemVisible < 8
            // The count of items after the last visible one must be below 8. Example: 30 items
            // with the last visible item at index 22 gives 30 − 1 − 22 = 7, so more items are
            // fetched; at index 21 the count is 8 and nothing is fetched.
            nmpLogWrapper.dLocalOnly(TAG, "fetchMoreRecommendations:shouldFetchMore: $shouldFetchMore")
            if (!shouldFetchMore) return@launch

            nmpLogWrapper.dLocalOnly(TAG, "fetchMoreRecommendations:fetching for more...")
            val moreOrchestratedContentResult: OrchestratedContentResult =
                orchestratedContentsInteractor.getOrchestratedContents(initialBatch = false)

            // An IO error while paging has the same effect as one on initial load: the whole
            // screen switches to the error state and all jobs are cancelled.
            if (moreOrchestratedContentResult is OrchestratedContentIoError) {
                ifIoErrorKillAllRequests()
            } else {
                // The mapped result replaces the whole feed state.
                showOrchestratedContents(moreOrchestratedContentResult)
            }
        }
    }

    // Tracking
    internal fun handleTrackingEvent(trackingEvent: FrontPageTracking) {
        // Tracking events are passed straight to the interactor without any change to view state.
        trackingInteractor.handleTrackingEvent(trackingEvent)
    }

    internal fun handleAction(action: FrontPageAction) {
        when (action) {
            // GlobalRetry and RefreshMainContent do the same thing: a full fetch that assumes a
            // connection and forces a locale cache refresh. MarketGridRetry repeats only the
            // markets request.
            FrontPageAction.GlobalRetry -> fetchAll(isConnected = true, forceRefreshLocaleCache = true)
            DismissCurrentFrontpageCardAsClicked -> contentCardInteractor.dismissCurrentFrontpageCard()
            MarkCurrentFrontpageCardAsClicked -> contentCardInteractor.markCurrentFrontpageCardAsClicked()
            FetchSavedSearches -> requestSavedSearches()
            FrontPageAction.RefreshMainContent -> fetchAll(isConnected = true, forceRefreshLocaleCache = true)
            MarketGridRetry -> requestMarkets()
            is SetTopBarCollapsed -> setTopBarCollapsed(action.collapse)
            CancelOngoingRequests -> cancelActiveRequests()
        }
    }

    private companion object {
        /**
         * Log tag used by every nmpLogWrapper call in this class.
         */
        private const val TAG = "FrontPageViewModel"
    }
}
