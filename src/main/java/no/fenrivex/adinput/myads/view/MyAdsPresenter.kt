/*
 * Drives the user's ad list from a MyAdsState that outlives each attached view. takeView
 * subscribes to the login state: logging in re-applies the saved query and calls load, and logging
 * out wipes the state and shows the logged-out view. load and loadMore fetch pages from
 * AdSummaryService and share one search disposable, so a new request cancels the one before it.
 * Facet tabs select which group of ads is fetched. The list scroll position for each facet name
 * and the tab bar offset are saved in dropView and tabClicked, then restored after results arrive.
 */
package no.fenrivex.adinput.myads.view

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.data.adSummary.AdSummaryFacet
import no.fenrivex.adinput.data.adSummary.AdSummaryResult
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.myads.Contract
import no.fenrivex.adinput.myads.MyAdsState
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState

@StabilityInferred(parameters = 0)
class MyAdsPresenter(
    private val state: MyAdsState,
    private val eventCollector: EventCollector,
    private val loginState: LoginState,
    private val service: AdSummaryService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : Presenter<MyAdsView>, Contract.Presenter {
    /**
     * Created in takeView and disposed in dropView, so login changes stop reaching a detached
     * view.
     */
    private var loginStateDisposable: Disposable? = null
    /**
     * Only the latest load or loadMore request is live, because each one disposes this before it
     * subscribes.
     */
    private var searchDisposable: Disposable? = null

    override var view: MyAdsView? = null

    override fun takeView(view: MyAdsView) {
        this.view = view
        loginStateDisposable =
            loginState.observe { loggedIn ->
                if (loggedIn) {
                    view.setQuery(state.query)
                    load()
                } else {
                    clear()
                    cancelSubscriptions()
                    view.showLoggedOutState()
                }
                // Pull-to-refresh follows the login state in both branches, so a logged-out view
                // cannot trigger a reload.
                view.setPullRefreshEnabled(loggedIn)
            }
        // numResults is whatever the view holds when takeView runs, not the count from the load
        // started above.
        pulseTrackerHelper.track(
            AdInputTracking.trackViewMyAds(
                searchTerm = state.query,
                numResults = view.numberOfItems.toString()
            )
        )
    }

    override fun dropView() {
        loginStateDisposable?.dispose()
        cancelSubscriptions()
        view?.let {
            state.tabBarScrollPosition = it.tabBarScrollPosition
            // When no facet is selected, positions are stored under the UNSPECIFIED key, and
            // restoreViewScrollState reads that same key.
            val selectedFacetName = state.selectedFacet?.name ?: UNSPECIFIED
            // The scroll position is only kept for lists of at most 50 items
            if (it.numberOfItems <= 50) {
                state.resultsScrollPositions[selectedFacetName] = it.scrollPosition
            } else {
                state.resultsScrollPositions.remove(selectedFacetName)
            }
        }
        view = null
    }

    private fun cancelSubscriptions() {
        searchDisposable?.dispose()
    }

    override fun search(query: String) {
        state.query = query
        load()
    }

    private fun clear() {
        state.query = ""
        state.selectedFacet = null
        state.resultsScrollPositions.clear()
        // -1 means there is no tab bar position to restore.
        state.tabBarScrollPosition = -1
        state.total = 0
    }

    /**
     * Runs after new results are set, so the list has items to scroll to.
     */
    private fun restoreViewScrollState() {
        view?.let { view ->
            val selectedFacetName = state.selectedFacet?.name ?: UNSPECIFIED
            if (state.resultsScrollPositions.containsKey(selectedFacetName)) {
                state.resultsScrollPositions[selectedFacetName]?.let { view.scrollToPosition(it) }
            }
            if (state.tabBarScrollPosition != -1) {
                view.scrollTabBarTo(state.tabBarScrollPosition)
                // The tab bar offset is used once, so later loads in this session do not move the
                // tabs back.
                state.tabBarScrollPosition = -1
            }
        }
    }

    override fun load() {
        searchDisposable?.dispose()
        // A logged-out user gets no request, but any earlier one is still cancelled above.
        if (!loginState.isLoggedIn) return

        // An empty query is sent as null, so the service gets no search term rather than an empty
        // one.
        val query = state.query.takeIf { it.isNotEmpty() }
        searchDisposable =
            service.getUserAds(query, state.selectedFacet?.name)
                .doOnSubscribe { view?.showProgressIfAppropriate() }
                .subscribe(
                    { result ->
                        val handled = view?.handleClientMessage(result.clientMessage) ?: false
                        if (handled) return@subscribe

                        val summaries = result.summaries
                        when {
                            summaries.isNotEmpty() -> {
                                state.facets = result.facets
                                // The selected facet comes from the returned facet whose name
                                // matches result.query.facet; when none matches, the previous
                                // selection is kept.
                                state.selectedFacet =
                                    result.facets.firstOrNull { it.name == result.query.facet }
                                        ?: state.selectedFacet
                                view?.setTabs(state.selectedFacet, state.facets)
                                view?.setResults(summaries)
                                state.total = result.total
                                restoreViewScrollState()
                            }
                            // For example, with query "sofa", a selected facet A and returned
                            // facets [B, C], selection moves to B and load runs again for that
                            // facet.
                            result.facets.isNotEmpty() && noResultsForSelectedFacet(result.facets) -> {
                                state.selectedFacet = result.facets.first()
                                state.facets = result.facets
                                load()
                            }
                            state.query.isNotBlank() -> {
                                state.facets = result.facets
                                view?.setTabs(state.selectedFacet, state.facets)
                                view?.showNoResultsFor(state.query)
                                // A total of 0 keeps loadMore from asking for more pages of a
                                // search with no hits.
                                state.total = 0
                            }
                            else -> {
                                view?.showUserHasNoAds()
                                // Resets the query, facet, scroll positions and total to a blank
                                // state.
                                clear()
                            }
                        }
                    },
                    {
                        view?.showErrorState(it)
                    }
                )
    }

    // True when searching and the selected facet is missing from the returned facets
    private fun noResultsForSelectedFacet(facets: List<AdSummaryFacet>): Boolean {
        return state.query.isNotBlank() &&
            (state.selectedFacet != null) &&
            facets.none { it.name == state.selectedFacet?.name }
    }

    /**
     * Pages by offset: with 20 items shown and a total of 45, it asks for ads starting at 20. It
     * does nothing once the view holds the total.
     */
    override fun loadMore() {
        view?.let { view ->
            if (view.numberOfItems < state.total) {
                // This also cancels an unfinished load, whose results would otherwise arrive
                // alongside the appended page.
                searchDisposable?.dispose()
                val query = state.query.takeIf { it.isNotEmpty() }
                searchDisposable =
                    service.getUserAds(query, state.selectedFacet?.name, view.numberOfItems)
                        .subscribe(
                            { result ->
                                val handled = view.handleClientMessage(result.clientMessage)
                                if (handled) return@subscribe
                                view.addResults(result.summaries)
                            },
                            { view.showMoreError(it) }
                        )
            }
        }
    }

    /**
     * Clicking the facet that is already selected does nothing. Otherwise the outgoing facet's
     * scroll position is saved so the list can return there later.
     */
    override fun tabClicked(facet: AdSummaryFacet) {
        if (state.selectedFacet != facet) {
            state.selectedFacet?.let {
                if (view != null) {
                    state.resultsScrollPositions[it.name] = view!!.scrollPosition
                }
            }
            state.selectedFacet = facet
            load()
        }
    }

    override fun itemClicked(item: AdSummaryResult) {
        view?.navigateToAdManagement(item)
        // The tracked URL is built from the clicked ad's id after navigation has been requested.
        eventCollector.track(AppEnvironment.getAdManagementUrl(item.id))
    }
}

/**
 * The key in resultsScrollPositions for the list shown when no facet is selected.
 */
private const val UNSPECIFIED = "unspecified"
