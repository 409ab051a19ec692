/*
 * Hosts the front page as a Compose screen and routes what the user does there to navigation,
 * tracking or the view model. The composable reads state flows from the view model and a shared
 * splash-screen flag. It reports every interaction through one callback, handleUiEvent. That
 * method splits each event into its navigation, tracking and action parts. Navigation goes through
 * the navigator returned by getNavigator for the current context. Each navigation path catches any
 * Throwable, including the one requireContext throws when the fragment is detached, and logs it
 * instead of crashing.
 */
package com.oblera.nmp.frontpage.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.AuthNavToUrl
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.MarketClicked
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.NavigateToDeepLink
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.NavigateToSavedSearch
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.NavigateToScreen
import com.oblera.nmp.frontpage.ui.FrontPageNavigation.SetNewHistoryAndNavigateToLastScreen
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridEventHandler
import com.oblera.nmp.frontpage.ui.interactors.TrackingInteractor
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.navigation.StoryScreens
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementing ScrollableFragment lets a host ask this screen to scroll to the top, and
 * KoinComponent enables the inject() delegates below.
 */
internal class FrontPageFragment : Fragment(), ScrollableFragment, KoinComponent {

    /**
     * Koin's viewModel() ties this instance to the fragment, so the flows, snackbar host and grid
     * state it owns outlive view recreation.
     */
    val frontPageViewModel: FrontPageViewModel by viewModel()
    val marketGridEventHandler: MarketGridEventHandler by inject()
    val authHandler: Auth by inject()
    private val spidInfo: SpidInfo by inject()
    private val nmpLogWrapper: NmpLogWrapper by inject()
    val savedSearchesPreviewRepository: SavedSearchesPreviewRepository by inject()
    /**
     * Its isShown flow is combined with the view model's login flag, so the login button depends
     * on both values.
     */
    internal val splashScreenShownStateHolder: SplashScreenShownStateHolder by inject()
    val trackingInteractor: TrackingInteractor by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so no
        // flow is collected while the screen is in the background.
        setContent {
            NMPTheme {
                val screenViewState by frontPageViewModel.screenViewState.collectAsStateWithLifecycle()
                val marketGridState by frontPageViewModel.marketGridState.collectAsStateWithLifecycle()
                val elevatedAndCollapsedTopBarState by frontPageViewModel.elevatedAndCollapsedTopBarState.collectAsStateWithLifecycle()
                val contentCardState by frontPageViewModel.contentCardState.collectAsStateWithLifecycle()
                val transactionRecommerceStatusState by frontPageViewModel.transactionRecommerceStatusState.collectAsStateWithLifecycle()
                val transactionMobilityStatusState by frontPageViewModel.transactionMobilityStatusState.collectAsStateWithLifecycle()
                val savedSearchesState by frontPageViewModel.savedSearchesState.collectAsStateWithLifecycle()
                val orchestratedContentsState by frontPageViewModel.orchestratedContentsState.collectAsStateWithLifecycle()
                val showLoginButtonState by frontPageViewModel.showLoginButtonState.collectAsStateWithLifecycle()
                val splashScreenShownState by splashScreenShownStateHolder.isShown.collectAsStateWithLifecycle()
                val bannersPoolState by frontPageViewModel.bannersPoolState.collectAsStateWithLifecycle()
                // This is a plain property rather than a flow, so the composable and scrollToTop
                // act on the same grid state object held by the view model.
                val gridState = frontPageViewModel.gridState

                // The login button stays hidden while the splash screen is shown
                val showLoginButton = showLoginButtonState && !splashScreenShownState

                // All interactions come back through the single onUiEvent callback; the composable
                // never navigates by itself.
                FrontPageContainerComposable(
                    screenState = screenViewState,
                    marketGridContentState = marketGridState,
                    elevatedAndCollapsedTopBarState = elevatedAndCollapsedTopBarState,
                    contentCardState = contentCardState,
                    transactionJourneyRecommerceState = transactionRecommerceStatusState,
                    transactionJourneyMobilityState = transactionMobilityStatusState,
                    savedSearchesState = savedSearchesState,
                    recommendationsState = orchestratedContentsState,
                    snackBarHostState = frontPageViewModel.snackbarHostState,
                    gridState = gridState,
                    showLogInButton = showLoginButton,
                    onUiEvent = ::handleUiEvent,
                    bannersPoolState = bannersPoolState,
                )
            }
        }
    }

    /**
     * The view model owns gridState, so scrolling is delegated to it instead of being done on the
     * composable.
     */
    override fun scrollToTop() {
        frontPageViewModel.scrollToTop()
    }

    /**
     * One event may carry a navigation, a tracking and an action part at once; each non-null part
     * is handled in that order and null parts are skipped.
     */
    fun handleUiEvent(uiEvent: UiEvent) {
        uiEvent.navigation?.let(::handleNavigationEvent)
        uiEvent.tracking?.let(trackingInteractor::handleTrackingEvent)
        uiEvent.action?.let(frontPageViewModel::handleAction)
    }

    /**
     * Maps each navigation type to the helper below that performs it, passing along only the
     * fields that helper needs.
     */
    fun handleNavigationEvent(navigationEvent: FrontPageNavigation) {
        when (navigationEvent) {
            is NavigateToDeepLink -> navigateToDeepLinkOrFallBackToExternal(navigationEvent.link)
            is MarketClicked -> handleMarketClicked(navigationEvent.market)
            is AuthNavToUrl -> navigateToAuthExternalLink(navigationEvent.url)
            is NavigateToSavedSearch -> navigateToSavedSearch(navigationEvent.position)
            is NavigateToScreen -> navigateToScreen(navigationEvent.screen)
            is SetNewHistoryAndNavigateToLastScreen -> setNewHistoryAndNavigateToLastScreen(
                navigationEvent.targetMainMenuTab,
                navigationEvent.newScreensHistory
            )
        }
    }

    /**
     * marketGridEventHandler gets three callbacks in this order: opening an external link, opening
     * a search list, and trying a deep link.
     */
    fun handleMarketClicked(market: Market) {
        nmpLogWrapper.dLocalOnly("FrontPageFragment", "handleMarketClicked::market = $market")
        marketGridEventHandler.marketClicked(
            market,
            ::navigateToAuthExternalLink,
            { searchParameters, searchKey, shouldAddButtonsToTopBar ->
                navigateToScreen(
                    GlobalScreens.SearchList(
                        params = searchParameters,
                        searchKey = searchKey,
                        showFilter = shouldAddButtonsToTopBar
                    )
                )
            },
            ::tryNavigateToDeepLinkUri
        )
    }

    /**
     * Returns true only when the navigator accepts the URI. It returns false for a null or empty
     * link, for a link the navigator does not recognise, or when anything throws. For example, ""
     * logs "Missing Link" and returns false without touching the navigator.
     */
    fun tryNavigateToDeepLinkUri(deepLink: String?): Boolean {
        nmpLogWrapper.d("FrontPageFragment", "tryNavigateToDeepLinkUri::deepLink = $deepLink")
        if (deepLink.isNullOrEmpty()) {
            nmpLogWrapper.e(this, Exception("tryNavigateToDeepLinkUri::Missing Link"))
            return false
        }
        return try {
            val context = requireContext()
            val navigator = getNavigator(context)
            val linkResolved = navigator.withUri(context, Uri.parse(deepLink), false)
            if (!linkResolved)
                nmpLogWrapper.e(
                    context,
                    Exception("FrontPageFragment::tryNavigateToDeepLinkUri::deeplink not recognised: $deepLink")
                )
            linkResolved
        } catch (e: Throwable) {
            nmpLogWrapper.e(
                this, Exception("FrontPageFragment::tryNavigateToDeepLinkUri:: ${e.message}")
            )
            false
        }
    }

    /**
     * A null or empty URL is logged and ignored. Any failure while opening the link is logged as a
     * missing context, whatever its real cause.
     */
    internal fun navigateToAuthExternalLink(url: String?) {
        nmpLogWrapper.dLocalOnly("FrontPageFragment", "navigateToAuthExternalLink::url = $url")
        if (url.isNullOrEmpty()) {
            nmpLogWrapper.e(
                this,
                Exception("FrontPageFragment::navigateToAuthExternalLink::no URL provided")
            )
            return
        }
        try {
            authHandler.openExternalLink(
                requireContext(), url
            )
        } catch (e: Throwable) {
            nmpLogWrapper.e(this, Exception("navigateToAuthExternalLink::Missing Context"))
        }
    }

    /**
     * The position is used as the index into rawSavedSearchesList, read from the repository at
     * click time, so it must match that list's current order.
     */
    fun navigateToSavedSearch(position: Int) {
        nmpLogWrapper.dLocalOnly(
            "FrontPageFragment",
            "navigateToSavedSearch::position = $position"
        )
        try {
            val context = requireContext()
            val navigator = getNavigator(context)
            navigator.set(
                context,
                StoryScreens.Story(
                    userId = spidInfo.finnUserId,
                    searches = savedSearchesPreviewRepository.rawSavedSearchesList,
                    index = position,
                    navigationType = StoriesNavigationType.FRONTPAGE,
                )
            )
        } catch (e: Throwable) {
            nmpLogWrapper.e(this, Exception("navigateToSavedSearch::Missing Context"))
        }
    }

    /**
     * Tries in-app routing first and falls back to opening the same link through the auth handler.
     * Tracing a null link: tryNavigateToDeepLinkUri logs "Missing Link" and returns false, this
     * method logs the fallback error, and navigateToAuthExternalLink logs "no URL provided" and
     * returns, so three errors are logged and nothing opens.
     */
    fun navigateToDeepLinkOrFallBackToExternal(deepLink: String?) {
        nmpLogWrapper.dLocalOnly(
            "FrontPageFragment",
            "navigateToDeepLinkOrFallBackToExternal::deepLink = $deepLink"
        )
        if (!tryNavigateToDeepLinkUri(deepLink)) {
            nmpLogWrapper.e(
                this,
                Exception("navigateToDeepLinkOrFallBackToExternal::deeplink not recognised, falling back to browser: $deepLink")
            )
            navigateToAuthExternalLink(deepLink)
        }
    }

    /**
     * Private because callers reach it through NavigateToScreen events or the market-grid search
     * callback.
     */
    private fun navigateToScreen(screen: GlobalScreens) {
        nmpLogWrapper.dLocalOnly(
            "FrontPageFragment",
            "navigateToScreen::screen = $screen"
        )
        try {
            val context = requireContext()
            val navigator = getNavigator(context)
            navigator.set(context, screen)
        } catch (e: Throwable) {
            nmpLogWrapper.e(this, Exception("navigateToScreen::Missing Context"))
        }
    }

    /**
     * Passes the target tab and the full list of destinations to navigator.setHistory in one call
     * rather than pushing the screens one at a time.
     */
    fun setNewHistoryAndNavigateToLastScreen(
        targetMainMenuTab: TabKey,
        newScreensHistory: List<NavigationDestination>
    ) {
        nmpLogWrapper.dLocalOnly(
            "FrontPageFragment",
            "setNewHistoryAndNavigateToLastScreen::targetMainMenuTab = $targetMainMenuTab, newScreensHistory> $newScreensHistory"
        )
        try {
            val context = requireContext()
            val navigator = getNavigator(context)
            navigator.setHistory(context, targetMainMenuTab, newScreensHistory)
        } catch (e: Throwable) {
            nmpLogWrapper.e(this, Exception("setNewHistoryAndNavigateToLastScreen::Missing Context"))
        }
    }
}
