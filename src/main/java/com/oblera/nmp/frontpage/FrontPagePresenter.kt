/*
 * Drives the front page. On takeView it loads or restores each section (saved searches, content
 * card, transaction cards, market grid and discovery recommendations) and pushes the results to
 * FrontPageView. On dropView it saves scroll and collapse state and cancels pending work. Results
 * are cached in the shared FrontPageState, so a later attach can render at once and refresh in the
 * background. RxJava work keeps its Disposables in fields or composites, while markets and
 * discovery run in a main-dispatcher coroutine scope created per attach. It also decides when to
 * show the transparency and Christmas gift list dialogs, tracks page and notification events, and
 * handles clicks forwarded from the adapter by navigating.
 */
package com.oblera.nmp.frontpage

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import com.oblera.nmp.frontpagedomain.models.MarketGrid
import com.oblera.nmp.frontpagedomain.models.MarketGridGenericError
import com.oblera.nmp.frontpagedomain.models.MarketGridHttpError
import com.oblera.nmp.frontpagedomain.models.MarketGridIoError
import com.oblera.nmp.frontpagedomain.usecases.GetMarketGridUseCase
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.consent.ConsentDialogContainer
import no.fenrivex.android.consent.Consents
import no.fenrivex.android.consent.TransparencyDialog
import no.fenrivex.android.favorites.christmasWishListSupportedAndInDateWindow
import no.fenrivex.android.favorites.isChristmasFolder
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.braze.BrazeInAppMessageListener
import no.fenrivex.charcoal.showToast
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.loginui.Session
import no.fenrivex.promotions.Promotions
import no.fenrivex.promotions.contentcard.FinnContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.dialog.christmas.ChristmasGiftListDialog
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryError
import no.fenrivex.recommendationsapi.model.DiscoveryNetworkError
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.searchdata.lastsearches.LastSearchesQueryHandler
import no.fenrivex.storage.UserPreferences
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.StoryTracker
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.transactionmotor.TransactionMotorTracking
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.transactiontorget.TjtRepository

const val DISCOVER_CONTEXT = "android-front"
const val POPUP_DELAY = 1_000L

class FrontPagePresenter(
    private val lastSearchesQueryHandler: LastSearchesQueryHandler,
    private val spidInfo: SpidInfo,
    private val eventCollector: EventCollector,
    private val getMarketGridUseCase: GetMarketGridUseCase,
    private val appContext: Context,
    private val consents: Consents,
    private val loginState: LoginState,
    private val preferences: UserPreferences,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val tjtRepository: TjtRepository,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val contentCardRepository: ContentCardRepository,
    private val storiesRepository: StoriesRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val session: Session,
    val state: FrontPageState,
    dialogContainerState: DialogStateContainer,
    private val assertUtils: IAssertUtils,
    private val frontPageFacade: FrontPageFacade,
    private val saleProcessService: SaleProcessService,
) : Presenter<FrontPageView> {
    /**
     * Preference keys: the first remembers the last seen app-level notification setting, the
     * second whether the gift list dialog has been shown.
     */
    companion object {
        const val NOTIFICATIONS_ENABLED_APP_LEVEL = "notification_enabled_app_level_new"
        const val CHRISTMAS_GIFT_LIST_DIALOG_SHOWN = "christmas_gift_list_dialog_shown_2022"
    }

    override var view: FrontPageView? = null
    private var scope: CoroutineScope? = null
    /**
     * Public because the adapter's saved search holders add their subscriptions here. It is
     * cleared, not disposed, on dropView, so it can be reused after the next takeView.
     */
    val subscriptions = CompositeDisposable()
    /**
     * Holds the transparency consent check separately; it is also cleared on dropView.
     */
    private val togglesAndConsents = CompositeDisposable()
    private var marketRequest: Disposable? = null
    /**
     * Each request keeps its Disposable, so a repeated request can dispose the previous one first
     * and dropView can cancel it.
     */
    private var contentCardRequest: Disposable? = null
    private var savedSearchRequest: Disposable? = null
    private var tjtTransactionFeedRequest: Disposable? = null
    private val dialogController: ConsentDialogContainer
    private var loadMoreSubscription: Disposable? = null

    init {
        // The consent dialog container reports the read-more action and the transparency dialog's
        // dismissal back to this presenter.
        dialogController =
            ConsentDialogContainer(dialogContainerState, ::onReadMore, ::onTransparencyDialogDismissed)
    }

    override fun takeView(view: FrontPageView) {
        // view and scope must be set before setupContent, which renders into the view and launches
        // coroutines in the scope.
        this.view = view
        scope = CoroutineScope(Dispatchers.Main)
        setupContent()
        this.dialogController.takeView(view)
        trackNotificationsEnabledAppLevel()

        // The gift list dialog is attempted after a one-second delay. The timer emits on RxJava's
        // computation scheduler, and keeping it in subscriptions cancels it if the view drops
        // first.
        Single.timer(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                attemptToShowGiftListDialog()
            }
            .addTo(subscriptions)

        pulseTrackerHelper.track(CommonTracking.trackViewFrontpage())
    }

    override fun dropView() {
        // Scroll state, and later the grid's collapsed flag, are read while view is still set,
        // because view becomes null at the end.
        view?.saveScrollState(state)
        this.dialogController.dropView()
        // clear keeps both composites usable for the next takeView.
        subscriptions.clear()
        togglesAndConsents.clear()
        loadMoreSubscription?.dispose()
        marketRequest?.dispose()
        contentCardRequest?.dispose()
        savedSearchRequest?.dispose()
        tjtTransactionFeedRequest?.dispose()
        // Cancelling the scope stops running market and discovery coroutines; takeView creates a
        // new scope.
        scope?.cancel()
        state.marketGridCollapsed = view?.isMarketGridCollapsed() ?: false
        view?.restoreDefaultStatusBar()
        view = null
    }

    internal fun onReadMore() {
        view?.let {
            // post defers showing the details page to the view's message queue.
            it.post { this.dialogController.showDialog(it.context, TransparencyDialog.DetailsPage()) }
        }
    }

    internal fun onTransparencyDialogDismissed() {
        val showMessageEcUrl = consents.showMessageEcUrl("transparency-popup", spidInfo)
        eventCollector.track(showMessageEcUrl)
    }

    /**
     * True when the consent container has a dialog open or a Braze in-app message is on screen;
     * both front page dialogs hold back in that case.
     */
    private fun isShowingDialog() = dialogController.isShowingDialog() || BrazeInAppMessageListener.isBrazeInAppMessageShowing()

    private fun maybeShowTransparencyDialog() {
        // Debug builds with the feature unsupported skip the dialog entirely.
        if (AppEnvironment.isDebug() &&
            Feature.TRANSPARENCY_DIALOG.notSupported
        ) {
            return
        }
        if (!isShowingDialog()) {
            // Errors count as a no, and only a true answer shows the first page, and only if a
            // view is still attached.
            consents.shouldShowMessage("transparency-popup")
                .onErrorReturnItem(false)
                .filter { it }
                .subscribe {
                    view?.let {
                        dialogController.showDialog(it.context, TransparencyDialog.FirstPage())
                    }
                }
                .addTo(togglesAndConsents)
        }
    }

    private fun attemptToShowGiftListDialog() {
        // The dialog needs all of these: a logged-in user, no other dialog showing, the wish list
        // supported and inside its date window, and the shown flag not yet set.
        if (spidInfo.isLoggedIn()) {
            if (!isShowingDialog() && christmasWishListSupportedAndInDateWindow() &&
                !preferences.getBoolean(CHRISTMAS_GIFT_LIST_DIALOG_SHOWN, false)
            ) {
                checkChristmasFolderStatus()
            }
        }
    }

    private fun checkChristmasFolderStatus() {
        // Unconfined starts the API call on the subscribing thread. Results are moved to the main
        // thread before they touch the view.
        rxSingle(Dispatchers.Unconfined) {
            favoritesQueryHandler.getFavoriteFoldersFromApi()
        }.observeOn(AndroidSchedulers.mainThread())
            .also {
                subscriptions.add(
                    it.subscribe { response ->
                        if (response.isSuccessful) {
                            // A successful response with no body ends the check silently.
                            val folders = response.body() ?: return@subscribe

                            // The dialog shows only when no folder counts as the Christmas folder
                            // for the localized initial name.
                            val christmasFolder = folders.find { folder ->
                                isChristmasFolder(folder.name, getChristmasListInitialName())
                            }

                            if (christmasFolder == null) {
                                showGiftListDialog()
                            }
                        } else {
                            NmpLog.e(this, "${response.errorBody()}")
                        }
                    }
                )
            }
    }

    private fun getChristmasListInitialName(): String {
        // Without an attached view there is no context for the localized name, so an empty name is
        // returned.
        val context = view?.context ?: return ""
        return context.getString(no.fenrivex.android.favorites.R.string.favorites_christmas_list_initial_name)
    }

    private fun showGiftListDialog() {
        val context = view?.context ?: return

        Promotions.giftListPopup(
            callToActionPressed = {
                createChristmasWishList(it as ChristmasGiftListDialog, getChristmasListInitialName())
            },
            dismissPressed = {
                it.dismiss()
            }
        ).show(context)

        // The flag is set right after showing, whatever the user does next, so the dialog appears
        // at most once under this key.
        preferences.setBoolean(CHRISTMAS_GIFT_LIST_DIALOG_SHOWN, true)
    }

    private fun setupContent() {
        // For object pages the sections inside the isObjectPage check are skipped, but discovery,
        // login listening and the transparency dialog still run.
        lastSearchesQueryHandler.refresh()
        view?.apply {
            setUpFloatingSearchView()
            if (!state.isObjectPage) {
                if (loginState.isLoggedIn()) {
                    // Cached saved searches render at once and are then refreshed with keepOrder,
                    // so the visible order does not jump. Without a cache, a plain request is
                    // made.
                    if (state.savedSearchResult.isEmpty()) {
                        requestSavedSearches()
                    } else {
                        renderSavedSearches()
                        requestSavedSearches(keepOrder = true)
                    }
                }
                state.contentCard?.let { contentCard ->
                    renderContentCardPromo(contentCard)
                }
                // A cached card is shown first, and the repository stream may then replace or hide
                // it.
                requestFrontpageContentCard()
                if (loginState.isLoggedIn()) {
                    requestTransactionFeed()
                    renderTjmTransactionEntryCard()
                }
                // The market grid is fetched only when no markets are cached.
                if (state.marketGrid.markets.isEmpty()) {
                    requestMarkets()
                } else {
                    renderMarkets()
                }
            }
        } ?: return
        // Reached only when a view was attached, because the apply block above returns early
        // otherwise.
        retrieveCachedOrFreshDiscoveryFirstBatch()

        listenToLoginStateChange()

        maybeShowTransparencyDialog()
        if (loginState.isLoggedIn()) {
            // The returned Disposable goes into subscriptions so dropView cancels it.
            savedSearchesRepository.getSavedSearches().addTo(subscriptions)
        }
    }

    private fun retrieveCachedOrFreshDiscoveryFirstBatch() {
        // Runs on the main dispatcher. A stored result is replayed without a network call and the
        // saved scroll position is restored. Otherwise the first batch is fetched and handled as a
        // cache retrieval.
        scope?.launch {
            val discoveryResult = state.discoveryResult
            if (discoveryResult != null) {
                preloadRecommendations(discoveryResult)
                val isPersonal = discoveryResult.isPersonal
                isPersonal?.let {
                    view?.updateDiscoveryHeaderText(personalDiscoveryEnabled = it)
                }
                view?.restoreScrollState(state)
            } else {
                val freshResponse = frontPageFacade.fetchDiscovery(false)
                onDiscoveryResponse(freshResponse, true)
            }
        }
    }

    private fun loadRecommendations() {
        // Asks the discover view to load recommendations in chunks of 20. Every response it
        // reports goes through onDiscoveryResponse as a fresh response.
        view?.discoverView?.loadRecommendations(
            endpointName = EndpointName.DiscoverV3,
            pos = "android-front",
            chunkSize = 20,
        ) { response ->
            onDiscoveryResponse(response)
        }
    }

    private fun onDiscoveryResponse(response: DiscoveryResponse, fromCacheRetrieval: Boolean = false) {
        when (response) {
            is DiscoverySuccess -> {
                // A cached result is stored before handling and a fresh one after, so the fresh
                // handler can read the previous result. Later attaches read this response.
                if (fromCacheRetrieval) {
                    state.discoveryResult = response.result
                    handleSuccessDiscoveryCachedResponse(response)
                } else {
                    handleSuccessDiscoveryFreshResponse(response)
                    state.discoveryResult = response.result
                }
                view?.clearDiscoverError()
            }
            is DiscoveryError -> {
                // A non-network error keeps the stored result and shows the error row.
                view?.renderDiscoverError()
            }
            is DiscoveryNetworkError -> {
                // A network error drops the stored result, so the next attach fetches again, and
                // switches the page to its connection error mode.
                state.discoveryResult = null
                view?.clearDiscoverError()
                view?.setResultMode(FinnResultLayoutMode.CONNECTION_ERROR)
            }
        }
        // The pull-to-refresh spinner stops for every outcome.
        view?.swipeRefresh?.setRefreshing(false)
    }

    private fun preloadRecommendations(discoveryResult: DiscoveryResult) {
        // Later successes reported by the discover view replace the stored result; other outcomes
        // are ignored.
        view?.discoverView?.setPreloadedResults(discoveryResult) {
            when (it) {
                is DiscoverySuccess -> {
                    state.discoveryResult = it.result
                }

                else -> {}
            }
        }
    }

    private fun handleSuccessDiscoveryCachedResponse(response: DiscoverySuccess) {
        view?.let {
            preloadRecommendations(response.result)

            val isPersonal = response.result.isPersonal
            isPersonal?.let {
                it.let { view?.updateDiscoveryHeaderText(personalDiscoveryEnabled = it) }
            }

            // selected is a one-shot position passed in through FrontPageScreen. It triggers
            // initial scrolling once and is then reset to -1.
            if (state.selected != -1) {
                it.initialScrolling(state)
                state.selected = -1
            }
        }
    }

    private fun handleSuccessDiscoveryFreshResponse(response: DiscoverySuccess) {
        val isPreviousPersonal = state.discoveryResult?.isPersonal
        val isCurrentPersonal = response.result.isPersonal

        // For example, with a previous result of isPersonal=true and a fresh one of null, the
        // fresh result is set to true and the header stays personal.
        if (isCurrentPersonal == null) {
            // Fall back to the personalized state held in the stored result
            response.result.isPersonal = isPreviousPersonal
        }

        val isPersonal = response.result.isPersonal
        isPersonal?.let {
            it.let { view?.updateDiscoveryHeaderText(personalDiscoveryEnabled = it) }
        }
    }

    /**
     * Starts the spinner and reloads markets and recommendations, plus saved searches when logged
     * in; onDiscoveryResponse stops the spinner.
     */
    fun refresh() {
        view?.swipeRefresh?.setRefreshing(true)
        requestMarkets()
        loadRecommendations()
        if (loginState.isLoggedIn()) {
            requestSavedSearches()
        }
    }

    /**
     * Same as refresh, but first returns the page from its error mode to the result layout.
     */
    fun onRetry() {
        view?.setResultMode(FinnResultLayoutMode.RESULT)
        view?.swipeRefresh?.setRefreshing(true)
        requestMarkets()
        loadRecommendations()
        if (loginState.isLoggedIn()) {
            requestSavedSearches()
        }
    }

    internal fun requestMarkets() {
        scope?.launch {
            // A grid is stored and rendered. An I/O error is reported, switches the page to
            // connection error mode and hides the market. HTTP and generic errors show a market
            // error whose retry calls this method again.
            when (val result = getMarketGridUseCase.execute()) {
                is MarketGrid -> {
                    state.marketGrid = result
                    NmpLog.d("FrontPagePresenter", "requestMarkets::marketGrid = $result")
                    view?.renderMarkets()
                }
                is MarketGridIoError -> {
                    assertUtils.sendCriticalException(result.exception)
                    view?.setResultMode(FinnResultLayoutMode.CONNECTION_ERROR)
                    view?.hideMarket()
                }
                is MarketGridHttpError -> {
                    NmpLog.e("FrontPagePresenter", "requestMarket::HttpError::${result.errorCode}")
                    view?.renderMarketError { requestMarkets() }
                }
                is MarketGridGenericError -> {
                    val exception = Exception(("requestMarket::Error::${result.error}"))
                    assertUtils.sendCriticalException(exception)
                    view?.renderMarketError { requestMarkets() }
                }
            }
        }
    }

    private fun requestFrontpageContentCard() {
        // Disposing the previous stream first leaves only one subscription updating the card.
        contentCardRequest?.dispose()
        contentCardRequest = contentCardRepository
            .getContentCardFrontpageObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { contentCardState ->
                when (contentCardState) {
                    is ContentCardState.Empty -> {
                        // Empty clears the cached card so the next attach shows none, while
                        // ShowCard caches the card for setupContent to render immediately.
                        state.contentCard = null
                        view?.hideContentCardPromo()
                    }
                    is ContentCardState.ShowCard -> {
                        state.contentCard = contentCardState.finnContentCard
                        view?.renderContentCardPromo(contentCardState.finnContentCard)
                    }
                }
            }
    }

    fun dismissContentCard(finnContentCard: FinnContentCard) {
        pulseTrackerHelper.track(
            CommonTracking.trackDismissContentCard(
                cardId = finnContentCard.cardId,
                categoryValue = finnContentCard.cardLocation.stringValue,
                title = finnContentCard.primaryButton?.text,
            ),
        )
        contentCardRepository.dismissCurrentFrontpageCard()
    }

    fun contentCardButtonClicked(finnContentCard: FinnContentCard) {
        contentCardRepository.markCurrentFrontpageCardAsClicked()

        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = finnContentCard.cardId,
                categoryValue = finnContentCard.cardLocation.stringValue,
                title = finnContentCard.primaryButton?.text,
                buttonClicked = true,
            ),
        )

        // The button opens its own link. A missing link, or a missing view context, is reported as
        // an exception and nothing opens.
        finnContentCard.primaryButton?.link?.let { finnContentCardLink ->
            view?.context?.let { context ->
                val navigator = getNavigator(context)
                navigator.withUri(context, Uri.parse(finnContentCardLink))
            } ?: AssertUtils.sendException(IllegalStateException("Context not found"))
        } ?: AssertUtils.sendException(IllegalStateException("FinnContentCard does not contain a link"))
    }

    fun contentCardClicked(finnContentCard: FinnContentCard) {
        contentCardRepository.markCurrentFrontpageCardAsClicked()

        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = finnContentCard.cardId,
                categoryValue = finnContentCard.cardLocation.stringValue,
                title = finnContentCard.primaryButton?.text,
                buttonClicked = false,
            ),
        )

        // Unlike the button, the card body opens cardLink.
        finnContentCard.cardLink?.let { finnContentCardLink ->
            view?.context?.let { context ->
                val navigator = getNavigator(context)
                navigator.withUri(context, Uri.parse(finnContentCardLink))
            } ?: AssertUtils.sendException(IllegalStateException("Context not found"))
        } ?: AssertUtils.sendException(IllegalStateException("FinnContentCard does not contain a link"))
    }

    fun requestSavedSearches(keepOrder: Boolean = false) {
        savedSearchRequest?.dispose()
        // A new request disposes any request still running.
        savedSearchRequest = storiesRepository.getAllStories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val newList =
                        if (keepOrder && state.savedSearchResult.isNotEmpty()) {
                            // keepOrder keeps the cached order and drops anything not cached. For
                            // example, cached [A, B] with a response of [B, C, A] gives [A, B]; C
                            // waits for a plain request, and a removed search disappears.
                            state.savedSearchResult.mapNotNull { oldItem ->
                                response.stories.find { it.savedSearch.id == oldItem.savedSearch.id }
                            }
                        } else response.stories
                    // The lists are compared by equality, so an unchanged list does not re-render.
                    if (state.savedSearchResult != newList) {
                        state.savedSearchResult = newList
                        view?.renderSavedSearches()
                    }
                },
                { error ->
                    state.savedSearchResult = emptyList()
                    // On error the cached list is emptied. Connection errors switch the page to
                    // error mode and hide the row; other errors show the row's retry panel.
                    if (NetworkError(error).type == NetworkError.Type.CONNECTION) {
                        view?.setResultMode(FinnResultLayoutMode.CONNECTION_ERROR)
                        view?.hideSavedSearch()
                    } else {
                        view?.renderSavedSearchesError()
                    }
                }
            )
    }

    fun savedSearchItemClicked(position: Int) {
        view?.context?.let {
            StoryTracker.trackOpenStory(it)
            // The story screen receives the whole cached list and the clicked position, so the
            // position must match that list's order.
            getNavigator(it).set(
                it,
                StoryScreens.Story(
                    spidInfo.finnUserId,
                    state.savedSearchResult,
                    position,
                    StoriesNavigationType.FRONTPAGE,
                ),
            )
        }
    }

    fun showAllSavedSearches() {
        view?.context?.let {
            StoryTracker.trackSeeAll(it)
            getNavigator(it).set(it, GlobalScreens.SavedSearches)
        }
    }

    fun onSearchViewClicked() {
        view?.context?.let {
            val navigator = getNavigator(it)
            navigator.set(
                context = it,
                GlobalScreens.GlobalSearch(
                    searchHint = it.resources.getString(R.string.frontpage_search_all_markets),
                ),
            )
        }
    }

    fun onHeaderVisibilityChanged() {
        view?.onHeaderVisibilityChanged()
    }

    private fun listenToLoginStateChange() {
        // Each emission updates the login button, then compares against the previous login state
        // kept in FrontPageState. Only a change since the last observed value reloads
        // recommendations, and the stored value outlives the view.
        loginState.observe { isLoggedIn ->
            updateLoginButtonState(isLoggedIn)
            updateRecommendationsOnLoginStateChange(state.previousLoginState, isLoggedIn)
            state.previousLoginState = isLoggedIn
        }.addTo(subscriptions)
    }

    private fun updateRecommendationsOnLoginStateChange(
        previousLoginState: Boolean,
        isLoggedIn: Boolean,
    ) {
        // This will reload recommendations (personalized or not) when the user logs in or out
        if (previousLoginState != isLoggedIn) {
            loadRecommendations()
        }
    }

    private fun updateLoginButtonState(isLoggedIn: Boolean) {
        view?.setLoginButtonVisible(!isLoggedIn)
    }

    private fun requestTransactionFeed() {
        tjtTransactionFeedRequest?.dispose()
        // Only a non-empty feed is stored and rendered. Empty or failed responses hide the row,
        // and a failure also clears the cached feed.
        tjtTransactionFeedRequest = tjtRepository.getFrontPageTransactionFeed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.sections.transaction.size > 0) {
                        state.tjtFrontPageTransactionFeedResponse = response
                        view?.renderTjtTransactionFeed()
                    } else {
                        view?.hideTjtTransactionFeed()
                    }
                },
                {
                    state.tjtFrontPageTransactionFeedResponse = null
                    view?.hideTjtTransactionFeed()
                }
            )
    }

    private fun renderTjmTransactionEntryCard() {
        // Runs only when the feature is supported, and only the first entry is used.
        if (Feature.TJM_FRONTPAGE_PROCESS_CARD.isSupported()) {
            val disposable = saleProcessService.getSaleProcessEntries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { saleProcessEntries ->
                        if (saleProcessEntries.isNotEmpty()) {
                            val entry = saleProcessEntries.first()
                            state.tjmFrontPageTransactionEntryResponse = entry
                            view?.renderTjmTransactionEntryCard(spidInfo)

                            pulseTrackerHelper.track(
                                TransactionMotorTracking.trackViewTjmFrontPageProcessCard(
                                    listingId = "${entry.classifiedAd.adId}",
                                    adType = PulseVerticalHelper.verticalFromTjmAdType(
                                        entry.classifiedAd.type,
                                    ),
                                    status = true,
                                ),
                            )
                        }
                    },
                    { throwable ->
                        state.tjmFrontPageTransactionEntryResponse = null
                        NmpLog.i(this, "Failed to fetch transaction motor entry. " + throwable.message)
                    },
                )

            // Kept in subscriptions rather than in its own field, so dropView clears it.
            subscriptions.add(disposable)
        }
    }

    fun openObjectPage(item: DiscoveryAdItem) {
        view?.let { view ->
            val id = item.id
            view.context.let { context ->
                val navigator = getNavigator(context)
                // The index is the item's position in the stored discovery list, or -1 when it is
                // not found or no result is stored.
                navigator.setObjectPageWithMaster(
                    context,
                    GlobalScreensWithMaster.Frontpage(
                        id.toLong(),
                        state.discoveryResult?.items?.indexOf(item) ?: -1,
                    ),
                )
            }
        }
    }

    fun loginButtonClicked() {
        view?.context?.let {
            session.showLoginDialog(it)
        }
    }

    private fun trackNotificationsEnabledAppLevel() {
        val newSetting = NotificationManagerCompat.from(appContext).areNotificationsEnabled()
        // Defaulting to the opposite of the current value makes the first run count as a change.
        // For example, with notifications enabled and no stored value, the read gives false and
        // "On" is tracked.
        val previousSetting = preferences.getBoolean(NOTIFICATIONS_ENABLED_APP_LEVEL, !newSetting)
        if (newSetting != previousSetting) {
            val setting = if (newSetting) "On" else "Off"
            NotificationTracking(pulseTrackerHelper).trackNotificationsEnabled(setting)
        }
        preferences.setBoolean(NOTIFICATIONS_ENABLED_APP_LEVEL, newSetting)
    }

    private fun createChristmasWishList(dialog: ChristmasGiftListDialog, christmasListName: String) {
        // On failure a toast shows and the dialog closes. On success the dialog advances only if
        // it is still visible.
        favoritesQueryHandler.createChristmasWishList(christmasListName).also {
            subscriptions.add(
                it.subscribe { response ->
                    if (!response.isSuccessful) {
                        NmpLog.e(this, "${response.errorBody()}")
                        view?.showToast(no.fenrivex.dna.R.string.server_error_toast)
                        dialog.dismiss()
                        return@subscribe
                    }

                    if (dialog.isVisible) {
                        dialog.moveToNextPage()
                    }
                },
            )
        }
    }

    fun openMyPage() {
        view?.context?.let {
            val navigator = getNavigator(it)
            navigator.set(it, GlobalScreens.MyPage)
        }
    }
}
