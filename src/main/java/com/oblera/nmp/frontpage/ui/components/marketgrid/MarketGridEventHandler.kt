/*
 * Turns a click on a market tile into tracking calls followed by one navigation, which the caller
 * supplies as callbacks for web links, search screens and deep links. marketClicked always tracks
 * first and then picks a route. With no priority list it falls back to the web URL. Otherwise it
 * tries each prioritised action in order until one reports success. Each tryHandle method returns
 * false when its destination data is missing, which lets the loop move on to the next action.
 * Every failure is logged rather than thrown.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketSearchTarget
import com.oblera.nmp.frontpage.tracking.MarketGridTracker

import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.charcoal.controllers.selection.LocationPersistenceManager
import no.fenrivex.searchutils.SearchScreenShowFiltersDecider
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.SearchKey

class MarketGridEventHandler(
    private val brazeEventTracker: BrazeEventTracker,
    private val marketGridTracker: MarketGridTracker,
    private val locationPersistenceManager: LocationPersistenceManager,
    private val searchScreenShowFiltersDecider: SearchScreenShowFiltersDecider,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    fun marketClicked(
        market: Market,
        navigateToAuthExternalLink: (url: String) -> Unit,
        navigateToSearchScreenWithSearchKey: (searchParams: Map<String, List<String>>, searchKey: SearchKey, shouldSearchPageShowFilters: Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ) {
        nmpLogWrapper.dLocalOnly("MarketGridEventHandler", "marketClicked::market id = ${market.id}")

        // Tracking runs before any navigation and does not depend on it, so a click is counted
        // even when no destination can be opened.
        trackClick(market = market)

        // loop through navigation actions in particular order until one of them is executed
        if (market.destination.priority.isNullOrEmpty()) {
            // A null or empty priority list never reaches the loop, so its "all failed" log cannot
            // fire for an empty list; only a non-blank webUrl is opened here.
            if (!market.destination.webUrl.isNullOrBlank()) {
                navigateToAuthExternalLink(market.destination.webUrl) // open web
            } else {
                nmpLogWrapper.e(
                    "MarketGridEventHandler",
                    Exception("marketClicked::no priority specified but no URL provided to default to for $market"),
                )
            }
        } else {
            loopOnPrioritisedActions(
                priority = market.destination.priority,
                destination = market.destination,
                navigateToAuthExternalLink,
                navigateToSearchScreenWithSearchKey,
                tryNavigateToDeepLinkUri,
            )
        }
    }

    private fun trackClick(market: Market) {
        // Braze gets the market id on every click, while the grid tracker is called only when
        // tracking data exists; missing data is logged and navigation still proceeds.
        brazeEventTracker.clickOnVertical(market.id)
        market.tracking?.let {
            marketGridTracker.trackClickMarketGrid(it)
        } ?: run {
            nmpLogWrapper.e(
                "MarketGridEventHandler",
                Exception("marketClicked::No tracking data for market: ${market.id}"),
            )
        }
    }

    private fun loopOnPrioritisedActions(
        priority: List<MarketDestinationAction>,
        destination: MarketDestination,
        openAuthenticatedExternalLink: (url: String) -> Unit,
        openSearchPageWithSearchKey: (
            searchParams: Map<String, List<String>>,
            searchKey: SearchKey,
            shouldSearchPageShowFilters: Boolean,
        ) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ) {
        // The first action that returns true ends the method. For example, with priority [NATIVE,
        // WEB], a null deepLink makes NATIVE return false, so WEB opens the URL and the error log
        // below is skipped.
        priority.forEach { action ->
            val success =
                tryHandleDestinationAction(
                    action = action,
                    destination = destination,
                    openAuthenticatedExternalLink = openAuthenticatedExternalLink,
                    openSearchPageWithSearchKey = openSearchPageWithSearchKey,
                    tryNavigateToDeepLinkUri = tryNavigateToDeepLinkUri,
                )
            if (success) {
                return
            }
        }

        // If we reach here it means all navigation actions failed
        nmpLogWrapper.e(
            this,
            Exception("marketClicked::loopOnPrioritisedActions::all navigation actions failed"),
        )
    }

    private fun tryHandleDestinationAction(
        action: MarketDestinationAction,
        destination: MarketDestination,
        openAuthenticatedExternalLink: (url: String) -> Unit,
        openSearchPageWithSearchKey: (
            searchParams: Map<String, List<String>>,
            searchKey: SearchKey,
            shouldSearchPageShowFilters: Boolean,
        ) -> Unit,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ): Boolean {
        // The when is used as an expression, so every MarketDestinationAction value must have a
        // branch for this to compile.
        return when (action) {
            MarketDestinationAction.SEARCH -> {
                tryHandleSearchDestination(
                    searchTarget = destination.searchTarget,
                    openSearchPageWithSearchKey = openSearchPageWithSearchKey,
                )
            }

            MarketDestinationAction.WEB -> {
                tryHandleWebDestination(
                    webUrl = destination.webUrl,
                    openAuthenticatedExternalLink = openAuthenticatedExternalLink,
                )
            }

            MarketDestinationAction.NATIVE -> {
                tryHandleNativeDestination(
                    deepLink = destination.deepLink,
                    tryNavigateToDeepLinkUri = tryNavigateToDeepLinkUri,
                )
            }
        }
    }

    private fun tryHandleSearchDestination(
        searchTarget: MarketSearchTarget?,
        openSearchPageWithSearchKey: (
            searchParams: Map<String, List<String>>,
            searchKey: SearchKey,
            shouldSearchPageShowFilters: Boolean,
        ) -> Unit,
    ): Boolean {
        // This is null when the target is missing, when its searchKey is missing, or when
        // toSearchKey yields null; any of these makes the action fail.
        val searchKey = searchTarget?.searchKey?.let { it.toSearchKey() }
        if (searchKey == null) {
            nmpLogWrapper.e(
                this,
                Exception("marketClicked::tryHandleSearchDestination::no matching searchKey found for  ${searchTarget?.searchKey}"),
            )
            return false
        }
        // A null or empty params map both become an empty map before the location manager sees
        // them.
        val searchParams = searchTarget?.searchParams?.takeIf { it.isNotEmpty() } ?: emptyMap()
        // The returned params go both to the navigation callback and to the show-filters decider,
        // so both work from the same values.
        val maybeUpdatedSearchParams = locationPersistenceManager.getUpdatedSearchParams(searchParams)
        nmpLogWrapper.dLocalOnly("MarketGridEventHandler", "marketClicked::searchKey = $searchKey | params = $maybeUpdatedSearchParams")
        openSearchPageWithSearchKey(
            maybeUpdatedSearchParams,
            searchKey,
            searchScreenShowFiltersDecider.automaticallyShowFiltersOnSearchPageDestination(maybeUpdatedSearchParams, searchKey),
        )
        // This reports success as soon as the callback has been called, because the callback gives
        // no result to check.
        return true
    }

    private fun tryHandleWebDestination(
        webUrl: String?,
        openAuthenticatedExternalLink: (url: String) -> Unit,
    ): Boolean {
        nmpLogWrapper.dLocalOnly("MarketGridEventHandler", "marketClicked::WEB navigation to: $webUrl")
        return if (!webUrl.isNullOrBlank()) {
            // A non-blank URL counts as success once it is handed to the callback, whatever the
            // callback then does.
            openAuthenticatedExternalLink(webUrl)
            true
        } else {
            nmpLogWrapper.e(
                this,
                Exception("marketClicked::tryHandleWebDestination::no URL provided"),
            )
            false
        }
    }

    private fun tryHandleNativeDestination(
        deepLink: String?,
        tryNavigateToDeepLinkUri: (uri: String) -> Boolean,
    ): Boolean {
        nmpLogWrapper.dLocalOnly("MarketGridEventHandler", "marketClicked::trying NATIVE navigation to: $deepLink")
        // A null deep link fails straight away; otherwise the callback's own Boolean decides
        // success, so a deep link that cannot be opened lets the loop try the next action.
        return deepLink?.let {
            tryNavigateToDeepLinkUri(deepLink)
        } ?: false
    }
}
