/*
 * Connects the map screen to search data. Attaching a view restores the pager position, listens
 * for new searches and fetches filters for the key and params in the shared SearchMapScreenState.
 * Each new search rewrites that state, fetches filters again and reloads POIs and the overlay. All
 * subscriptions go into one CompositeDisposable, which dropView clears.
 */
package no.fenrivex.android.search.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.accompanist.pager.PagerState
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.Presenter
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import no.fenrivex.android.track.PulseVerticalHelper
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
import no.fenrivex.searchui.tracking.SearchTracking

class SQResultMapPresenter(
    private val searchQuestService: SearchQuestService,
    private val searchFilterController: SearchFilterController,
    private val searchPageController: SearchPageController,
    val searchMapScreenState: SearchMapScreenState,
    val mapScreenState: MapScreenState
) : Presenter<FinnMapTileView>,
    MapPresenter {

    override var view: FinnMapTileView? = null

    private val disposables = CompositeDisposable()

    /**
     * Starts at page 0. takeView replaces it, so composables must read it through this
     * MutableState to see the new PagerState.
     */
    var pagerState: MutableState<PagerState> = mutableStateOf(PagerState(0))

    /**
     * Derived from the current searchKey on every read, so it follows key changes made by
     * handleNewSearchEvent.
     */
    override val vertical: String
        get() = pulseVertical().vertical

    fun pulseVertical(): PulseVertical = PulseVerticalHelper.verticalFromSearchKey(
        searchMapScreenState.searchKey
    )

    override fun takeView(view: FinnMapTileView) {
        this.view = view
        // Restores the page last stored in the screen state, for example page 3 when
        // poiResultPosition is 3.
        pagerState = mutableStateOf(PagerState(searchMapScreenState.poiResultPosition))
        initListeners()
        requestFilters()
    }

    private fun initListeners() {
        // Each takeView adds a new subscription, so dropView has to run before the next takeView.
        // Otherwise search events are handled twice.
        searchPageController.state.search.subscribe {
            handleNewSearchEvent(it)
        }.addTo(disposables)
    }

    private fun handleNewSearchEvent(event: UpdateUrlsAndReloadSearch) {
        // Both fields are updated before onSearchParamsChanged, so the filter request and the POI
        // reload use the new key and params.
        searchMapScreenState.apply {
            params = event.params.toMap()
            searchKey = event.searchKey
        }
        onSearchParamsChanged()
    }

    private fun requestFilters() {
        searchQuestService.getFilters(
            searchKey = searchMapScreenState.searchKey,
            params = searchMapScreenState.params
        )
            .subscribe(
                {
                    searchFilterController.state.updateFilterResults(
                        FilterResults.Success(
                            searchMapScreenState.searchKey,
                            it
                        )
                    )
                    // Tracking needs the view's context and is skipped when no view is attached.
                    // Filter results are still published.
                    view?.let { mapView ->
                        SearchTracking.trackViewSearchPages(
                            mapView.context,
                            pulseVertical(),
                            "Map",
                            it.metadata.tracking
                        )
                    }
                },
                {
                    // The error is reported, then published as an Error result tagged with the
                    // search key that was requested.
                    AssertUtils.sendException(it)
                    searchFilterController.state.updateFilterResults(
                        FilterResults.Error(
                            searchMapScreenState.searchKey,
                            it
                        )
                    )
                }
            ).addTo(disposables)
    }

    override fun dropView() {
        this.view = null
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // takeView can add new ones to it.
        disposables.clear()
    }

    override fun showObjectPage(adId: Long) {
        // Navigation needs the attached view's context. With no view this does nothing.
        view?.context?.let { context ->
            context.getNavigator().set(
                context,
                GlobalScreens.ObjectPage(adId)
            )
        }
    }

    fun updateHits(hits: Int?) {
        searchFilterController.state.updateHits(hits)
    }

    fun onSearchSuccess() {
        searchPageController.event.send(SearchContainerEvent.OnSearchSuccess)
    }

    private fun onSearchParamsChanged() {
        // Views that are not SQResultMapView only get the filter refresh.
        requestFilters()
        (view as? SQResultMapView)?.loadPois()
        (view as? SQResultMapView)?.addSearchFilterOverlay()
    }

    fun showFilterBottomSheet() {
        searchFilterController.event.send(SearchFilterEvent.ShowBottomSheet)
    }
}
