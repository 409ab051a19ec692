/*
 * Runs the search map screen and keeps SearchMapScreenState in step with the search page
 * controller. Attaching a view does three things: it rebuilds the pager at the saved POI position,
 * subscribes to new-search events and requests filters for the stored key and params. Each new
 * search writes the new params and key into the state before it re-requests filters and, when the
 * view is an SQResultMapView, reloads POIs and the filter overlay. Success and failure of the
 * filter request are both pushed into the filter controller. dropView cancels every subscription.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.mutableStateOf
import com.google.accompanist.pager.PagerState
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapPresenter
import no.fenrivex.map.MapScreenState
import no.fenrivex.searchdata.SearchQuestService

class SQResultMapPresenter(
    private val searchQuestService: SearchQuestService,
    private val searchFilterController: SearchFilterController,
    private val searchPageController: SearchPageController,
    val searchMapScreenState: SearchMapScreenState,
    val mapScreenState: MapScreenState,
    val resultItemContentProvider: MapResultItemContentProvider,
) : Presenter<FinnMapTileView>, MapPresenter {

    // Derived from the current search key, which changes on every new search
    fun pulseVertical(): PulseVertical =
        PulseVerticalHelper.verticalFromSearchKey(searchMapScreenState.searchKey)

    override val vertical: String
        get() = pulseVertical().vertical

    override var view: FinnMapTileView? = null
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var filtersDisposable: Disposable? = null
    var pagerState = mutableStateOf(PagerState())

    override fun takeView(view: FinnMapTileView) {
        this.view = view

        // A new PagerState is created on each attach, starting at poiResultPosition, so the pager
        // reopens on the previously selected result.
        pagerState =
            mutableStateOf(PagerState(currentPage = searchMapScreenState.poiResultPosition))

        initListeners()
        requestFilters()
    }

    fun initListeners() {
        // Each takeView adds another subscription to disposables; only dropView clears them.
        searchPageController.state.search
            .subscribe(::handleNewSearchEvent)
            .addTo(disposables)
    }

    private fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // Params and key must be stored before onSearchParamsChanged, because requestFilters reads
        // both from the state.
        searchMapScreenState.params = event.params.toMap()
        searchMapScreenState.searchKey = event.searchKey
        onSearchParamsChanged()
    }

    fun requestFilters() {
        // Removing the earlier request from the CompositeDisposable also disposes it, so a late
        // response from an older search cannot overwrite newer filter results.
        filtersDisposable?.let { disposables.remove(it) }
        // The key put into FilterResults is read from the state when the response arrives, not
        // when the request was made.
        filtersDisposable = searchQuestService.getFilters(searchMapScreenState.searchKey, searchMapScreenState.params)
            .subscribe(
                { searchResult ->
                    searchFilterController.state.updateFilterResults(
                        FilterResults.Success(
                            searchKey = searchMapScreenState.searchKey,
                            searchResult = searchResult
                        )
                    )
                    // Tracking needs the view's context, so it is skipped when no view is
                    // attached.
                    view?.let { view ->
                        SearchTracking.trackViewSearchPages(
                            context = view.context,
                            vertical = pulseVertical(),
                            displayType = "Map",
                            tracking = searchResult.metadata.tracking,
                        )
                    }
                }, { error ->
                    AssertUtils.sendException(error)
                    // The error is still published as a result so the filter state shows the
                    // failure for the current key.
                    searchFilterController.state.updateFilterResults(
                        FilterResults.Error(
                            searchKey = searchMapScreenState.searchKey,
                            error = error,
                        )
                    )
                }
            )
        // Adding the request to disposables lets dropView cancel a request that is still pending.
        filtersDisposable?.addTo(disposables)
    }

    override fun dropView() {
        view = null
        // clear disposes the subscriptions but leaves the composite usable, so a later takeView
        // can add new ones.
        disposables.clear()
    }

    override fun showObjectPage(adId: Long) {
        // Without an attached view there is no context, and nothing is opened.
        view?.context?.let { context ->
            getNavigator(context).set(context, GlobalScreens.ObjectPage(adId))
        }
    }

    fun updateHits(hits: Int?) {
        searchFilterController.state.updateHits(hits)
    }

    fun onSearchSuccess() {
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
    }

    /**
     * For any other FinnMapTileView type, only the filters are refreshed.
     */
    fun onSearchParamsChanged() {
        requestFilters()
        (view as? SQResultMapView)?.loadPois()
        (view as? SQResultMapView)?.addSearchFilterOverlay()
    }

    fun showFilterBottomSheet() {
        searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet)
    }
}
