/*
 * Drives the My Ads list: it follows login state, fetches the user's ad summaries for the current
 * query and facet, and pushes tabs, results, and empty or error states to the attached view.
 * takeView subscribes to login changes. Logging in triggers load, and logging out wipes MyAdsState
 * and cancels the pending request. Query, facets, total and scroll positions all live in the
 * shared MyAdsState, which outlives the view. dropView saves positions there, and
 * restoreViewScrollState reapplies them after a successful load. load and loadMore dispose the
 * previous searchDisposable before starting a new request.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.managead.AdSummaryFacet
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState

/** Manages the "My Ads" screen. */
public class MyAdsPresenter(
    private val state: MyAdsState,
    private val loginState: LoginState,
    private val service: AdSummaryService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : Presenter<MyAdsView>, Contract.Presenter {

    /**
     * Login-change subscription, created in takeView and disposed in dropView.
     */
    private var loginStateDisposable: Disposable? = null
    /**
     * Holds the current getUserAds request from either load or loadMore, and is disposed before
     * each replacement.
     */
    private var searchDisposable: Disposable? = null

    override var view: MyAdsView? = null

    override fun takeView(view: MyAdsView) {
        this.view = view

        // On login, the saved query is written back into the view and the list reloads. On logout,
        // state is reset, the pending request is cancelled and the logged-out state is shown. In
        // both cases, pull-to-refresh follows the login flag.
        loginStateDisposable =
            loginState.observeOnMain { isLoggedIn ->
                if (isLoggedIn) {
                    view.setQuery(state.query)
                    load()
                } else {
                    clear()
                    cancelSubscriptions()
                    view.showLoggedOutState()
                }
                view.setPullRefreshEnabled(isLoggedIn)
            }

        // Tracked on every takeView, using the item count the view has at attach time.
        pulseTrackerHelper.track(
            AdInputTracking.trackViewMyAds(
                searchTerm = state.query,
                numResults = view.numberOfItems.toString(),
            ),
        )
    }

    override fun dropView() {
        loginStateDisposable?.dispose()

        this.view?.let { view ->
            state.tabBarScrollPosition = view.tabBarScrollPosition

            // Positions are stored per facet name, with "unspecified" used when no facet is
            // selected.
            val key = state.selectedFacet?.name ?: "unspecified"
            // The scroll position is kept only for at most 50 items. For example, 50 items saves
            // it, while 51 removes any entry stored under that key.
            if (view.numberOfItems <= 50) {
                state.resultsScrollPositions[key] = view.scrollPosition
            } else {
                state.resultsScrollPositions.remove(key)
            }
        }

        this.view = null
    }

    fun cancelSubscriptions() {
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
        state.tabBarScrollPosition = -1
        state.total = 0
    }

    fun restoreViewScrollState() {
        this.view?.let { view ->
            val key = state.selectedFacet?.name ?: "unspecified"
            // Reads the position saved by dropView or tabClicked for the current facet. The
            // tab-bar position is applied once and then reset to NO_VALUE.
            if (state.resultsScrollPositions.containsKey(key)) {
                state.resultsScrollPositions[key]?.let {
                    view.scrollToPosition(it)
                }
            }

            if (state.tabBarScrollPosition != MyAdsState.NO_VALUE) {
                view.scrollTabBarTo(state.tabBarScrollPosition)
                state.tabBarScrollPosition = MyAdsState.NO_VALUE
            }
        }
    }

    override fun load() {
        // Cancelling the earlier request first means only the latest request's result reaches the
        // view.
        searchDisposable?.dispose()

        // An empty query is sent as null.
        if (!loginState.isLoggedIn()) return

        searchDisposable =
            service.getUserAds(state.query.ifEmpty { null }, state.selectedFacet?.name)
                .doOnSubscribe {
                    this.view?.showProgressIfAppropriate()
                }
                .subscribe({ result ->
                    val view = this.view

                    // If the view consumes the client message, nothing else from this result is
                    // applied.
                    if (view?.handleClientMessage(result.clientMessage) == true) return@subscribe

                    if (result.summaries.isNotEmpty()) {
                        state.facets = result.facets
                        // The selection follows the facet reported in result.query. If no returned
                        // facet has that name, the previous selection stays.
                        result.facets.find { it.name == result.query.facet }?.let { state.selectedFacet = it }

                        // update view
                        view?.setTabs(state.selectedFacet, state.facets)
                        view?.setResults(result.summaries)

                        // update state
                        state.total = result.total

                        // update view
                        restoreViewScrollState()
                    } else if (noResultsForSelectedFacet(
                            result.facets,
                        )
                    ) { // state.selectedFacet no longer yields results
                        // Example: with query "bike" and a selected facet absent from the returned
                        // facets, the first facet is selected and the list reloads. If facets is
                        // empty, the selection becomes null, so the reload skips this branch and
                        // reaches the no-results branch.
                        state.selectedFacet = result.facets.firstOrNull()
                        state.facets = result.facets
                        load()
                    } else if (state.query.isNotBlank()) { // provide feedback to user that their search yielded 0 results
                        // update state
                        state.facets = result.facets

                        // update view
                        view?.setTabs(state.selectedFacet, state.facets)
                        view?.showNoResultsFor(state.query)

                        // update state
                        state.total = 0
                    } else { // user has no ads
                        // update view
                        view?.showUserHasNoAds()
                        // No query and no results, so all state is reset.
                        clear()
                    }
                },
                    { error ->
                        this.view?.showErrorState(throwable = error)
                    },
                )
    }

    /**
     * True only when the query is non-blank, a facet is selected, and its name is missing from
     * facets (or facets is empty).
     */
    fun noResultsForSelectedFacet(facets: List<AdSummaryFacet>): Boolean {
        return state.query.isNotBlank() && state.selectedFacet != null && (
            facets.isEmpty() ||
                facets.none {
                    it.name == state.selectedFacet?.name
                }
            )
    }

    override fun loadMore() {
        val view = this.view
        // Paging stops once the shown items reach state.total. For example, 20 of 45 shown fetches
        // with offset 20.
        if (view == null || view.numberOfItems >= state.total) return

        // Shares searchDisposable with load, so starting a page cancels a pending load and vice
        // versa.
        searchDisposable?.dispose()
        searchDisposable =
            service.getUserAds(
                query = state.query.ifEmpty { null },
                facet = state.selectedFacet?.name,
                offset = view.numberOfItems,
            ).subscribe({ result ->
                val currentView = this.view
                if (currentView?.handleClientMessage(result.clientMessage) == true) return@subscribe
                currentView?.addResults(result.summaries)
            }, { error ->
                this.view?.showMoreError(throwable = error)
            })
    }

    override fun tabClicked(facet: AdSummaryFacet) {
        // ignore if facet is already selected
        if (state.selectedFacet == facet) return

        // save scroll position for tab
        if (state.selectedFacet != null && view != null) {
            // Stores the outgoing tab's scroll position under its name, so restoreViewScrollState
            // returns to it when that tab is selected again.
            state.resultsScrollPositions[state.selectedFacet!!.name] = view!!.scrollPosition
        }

        // update state
        state.selectedFacet = facet

        // load
        load()
    }

    override fun itemClicked(item: AdSummaryResult) {
        view?.navigateToAdManagement(item = item)
    }
}
