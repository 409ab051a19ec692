/*
 * Drives the job search result page container: it binds a view, listens to the filter, filter-tag
 * and search-page event streams, and keeps the job search state (search key, params, sort options,
 * selected sort, saved search id) in step with them. takeView wires the dialog controller, toggle
 * modes, listeners and a sort-options request, and dropView undoes this by clearing every
 * subscription in disposables. Filter changes flow through filtersUpdated, which merges the filter
 * queries with the non-filtering params already held and may ask the search page controller to
 * reload. After a successful search, filter results go back to the filter controller, and the
 * bottom sheet can open by itself after a short delay unless the user has scrolled.
 */
package com.oblera.nmp.job.search.container

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.resultpage.nonFilteringParameters
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.sort.JobSortOptionComparator
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.loginui.Session
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.searchdata.lastsearches.LastSearchesQueryHandler
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.Sort

/**
 * Most dependencies go straight to the shared base presenter; only the result state container, the
 * schedulers and the state are kept as properties of this class.
 */
@StabilityInferred(parameters = 0)
public class JobResultPageContainerPresenter(
    private val searchResultStateContainer: JobSearchResultStateContainer,
    private val schedulers: RxSchedulers,
    val state: JobSearchResultPageContainerState,
    spidInfo: SpidInfo,
    auth: Auth,
    lastSearchesQueryHandler: LastSearchesQueryHandler,
    savedSearchesRepository: SavedSearchesRepository,
    searchQuestService: SearchQuestService,
    toolbarManager: ToolbarManager,
    preferences: UserPreferences,
    eventCollector: EventCollector,
    trackerHelper: PulseTrackerHelper,
    searchFilterController: SearchFilterController,
    searchPageController: SearchPageController,
    filterTagEventController: FilterTagEventController,
    masterDetailsManager: MasterDetailsManager,
    session: Session,
    searchTracking: SearchTracking,
    bottomBarTooltipPublisher: BottomBarTooltipPublisher,
    searchDialogControllerFactory: SearchDialogControllerFactory,
    dialogState: DialogStateContainer,
    sortTypeResolver: SortTypeResolver
) : SearchResultPageContainerPresenter(
    toolbarManager,
    searchQuestService,
    searchFilterController,
    searchPageController,
    filterTagEventController,
    masterDetailsManager,
    auth,
    trackerHelper,
    eventCollector,
    spidInfo,
    session,
    savedSearchesRepository,
    lastSearchesQueryHandler,
    searchTracking,
    preferences,
    bottomBarTooltipPublisher,
    searchDialogControllerFactory,
    dialogState,
    sortTypeResolver
), Presenter<JobResultPageContainerView> {
    // Stays null between dropView and the next takeView; every use below goes through a safe call,
    // so events that arrive with no view attached cause no UI change.
    override var view: JobResultPageContainerView? = null

    // Each of these getters reads live state on every access rather than caching a value.
    override val searchKey: SearchKey
        get() = state.searchKey

    // Taken from the result state container, not from state, and null until results exist, in
    // which case onSearchSuccess does nothing.
    override val searchResults: SearchResults?
        get() = searchResultStateContainer.results

    override val savedSearchId: Long?
        get() = state.savedSearchId

    override fun takeView(view: JobResultPageContainerView) {
        // The view is set before the listeners and the sort request start, because their callbacks
        // reach the view through it.
        this.view = view
        dialogController.takeView(view)
        initEnabledToggleModes()
        initListeners()
        requestSortOptions()
    }

    // The dialog controller is released before the view is nulled; clear() disposes every
    // subscription, pending timer and sort request but leaves the composite usable, so a later
    // takeView can subscribe again.
    override fun dropView() {
        dialogController.dropView()
        view = null
        disposables.clear()
    }

    // Each stream reports errors through AssertUtils; under RxJava an error ends that stream, so
    // the listener stays silent until takeView subscribes again.
    private fun initListeners() {
        searchFilterController.event.listen
            .subscribe(
                { event ->
                    when (event) {
                        is SearchFilterEvent.CloseBottomSheet -> closeBottomSheet()
                        is SearchFilterEvent.OpenExternalLink -> openExternalLink(
                            event.link,
                            view?.context
                        )

                        is SearchFilterEvent.ShowBottomSheet -> view?.showBottomSheet()
                    }
                },
                {
                    AssertUtils.sendException(it)
                }
            ).addTo(disposables)

        // Each emission carries three parts: the search key text, the query pairs and whether to
        // reload, passed in that order to filtersUpdated.
        searchFilterController.state.query
            .subscribe(
                {
                    filtersUpdated(it.first, it.second, it.third)
                },
                {
                    AssertUtils.sendException(it)
                }
            ).addTo(disposables)

        // Only the open-filter and navigate-to-filter events matter here; both open the filter
        // sheet collapsed.
        filterTagEventController.listenForEvents()
            .subscribe(
                { event ->
                    when (event) {
                        is FilterTagEvent.OpenFilterClicked, is FilterTagEvent.NavigateToFilter -> showFilterBottomSheet()

                        else -> {
                            // Do nothing
                        }
                    }
                },
                {
                    AssertUtils.sendException(it)
                }
            ).addTo(disposables)

        // UpdateColumns also needs the map flag, and UpdateLastSearches records the current params
        // and key text under the event's label.
        searchPageController.event.containerEvents
            .subscribe(
                { event ->
                    when (event) {
                        is SearchContainerEvent.OnClick -> onAdClicked(event.adId)
                        is SearchContainerEvent.OnScroll -> onScroll()
                        is SearchContainerEvent.OnSearchSuccess -> onSearchSuccess()
                        is SearchContainerEvent.OnView -> trackOnView(event.adId)
                        is SearchContainerEvent.OpenSaveSearch -> saveSearch()
                        is SearchContainerEvent.UpdateColumns -> updateColumns(event, state.isMap)
                        is SearchContainerEvent.UpdateLastSearches -> updateLastSearches(
                            params = state.params,
                            searchKey = state.searchKey.toString(),
                            label = event.value
                        )
                        is SearchContainerEvent.OnUpdateToolbar -> updateToolbar()
                        is SearchContainerEvent.OpenNewSaveSearch -> openSaveNewSearch(event.name)
                        is SearchContainerEvent.OnSavedSearchSuccess -> showSavedSearchConfirmation()
                    }
                },
                {
                    AssertUtils.sendException(it)
                }
            ).addTo(disposables)
    }

    // Rebuilds the param map from the filter queries and reloads only when params or the key
    // really changed. Example: state holds x=[a] with x a non-filtering key, queries are
    // (loc,1),(loc,2), giving {loc=[1,2], x=[a]}; if the queries also set x, their value wins.
    fun filtersUpdated(
        searchKey: String?,
        queries: List<Pair<String, String>>,
        reloadSearch: Boolean
    ) {
        // Keeps only those current params whose key is listed in nonFilteringParameters, so they
        // survive a filter change.
        val tempNonFiltersParams =
            state.params.filter { params -> nonFilteringParameters.any { it == params.key } }

        // Repeated keys collapse into one list in order: (a,1),(a,2),(b,3) becomes {a=[1,2],
        // b=[3]}.
        val tempParams = queries.groupBy({ it.first }, { it.second })
            .mapValues { it.value.toMutableList() }
            .toMutableMap()

        tempNonFiltersParams.forEach { (key, value) ->
            // Only add the non-filters params if the filter params does not contain it
            tempParams.putIfAbsent(key, value.toMutableList())
        }

        // A null key text leaves the current search key unchanged.
        val tempKey = searchKey?.toSearchKey()

        var keyChanged = false
        // Sort options depend on the key, so a new key clears them, refreshes the toolbar and
        // requests them again; any selected sort is written into the "sort" param, replacing what
        // the queries set.
        if (tempKey != null && tempKey != state.searchKey) {
            state.searchKey = tempKey
            state.sortOptions = listOf()
            updateToolbar()
            requestSortOptions()
            keyChanged = true
            state.selectedSort?.let {
                tempParams["sort"] = mutableListOf(it)
            }
        }

        // Maps compare by content, so an emission with the same params and key is ignored; with
        // reloadSearch false the params are still stored but no search runs.
        if (state.params != tempParams || keyChanged) {
            state.params = tempParams

            if (reloadSearch) {
                searchPageController.state.updateSearchState(
                    UpdateUrlsAndReloadSearch(
                        params = state.params,
                        searchKey = state.searchKey
                    )
                )
            }
        }
    }

    override fun openList() {
        // Tracking needs a context, but the list screen opens even without one.
        view?.context?.let {
            trackClickViewSearchResultInList(it)
        }

        openSearchScreen(Display.LIST, state.isMap)
    }

    override fun openGrid() {}

    fun closeBottomSheet() {
        view?.hideBottomSheet()
    }

    // Scrolling cancels the pending automatic opening of the filter sheet.
    fun onScroll() {
        state.filterAutoShow = false
    }

    private fun onSearchSuccess() {
        searchResults?.let {
            // The vertical is pushed before the filter results are delivered.
            searchPageController.state.updateVerticalState(it.searchKey.vertical.toString())
            deliverFilterResult(it.filterResult)
        }
    }

    // Filter results go to the filter controller at once, while the sheet opening waits 600 ms on
    // the main scheduler; the timer sits in disposables, so dropView cancels it.
    fun deliverFilterResult(searchResult: SearchResult) {
        Single.timer(600, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribe(
                {
                    // The flag is read when the timer fires, so a scroll during the wait stops the
                    // sheet; it is then cleared even with no view, so the sheet opens by itself at
                    // most once.
                    if (state.filterAutoShow) {
                        view?.let {
                            resetAnimationToggle()
                            it.showBottomSheet()
                        }
                        state.filterAutoShow = false
                    }
                },
                {
                    AssertUtils.sendException(it)
                }
            ).addTo(disposables)

        searchFilterController.state.updateFilterResults(
            FilterResults.Success(
                searchKey, searchResult
            )
        )
    }

    fun showFilterBottomSheet(fullyExpanded: Boolean = false) {
        view?.let {
            // The sheet is never shown in a master-details layout or while the filter is hidden.
            if (!masterDetailsManager.useMasterDetails() && state.filterIsVisible) {
                it.showBottomSheet(fullyExpanded)
            }
        }
    }

    // Success stores the options and drops a selected sort the new list does not offer, e.g.
    // selected "3" with options "1" and "2" leaves none; the toolbar then refreshes. Failures are
    // reported and shown in the sheet.
    private fun requestSortOptions() {
        searchQuestService.sort(state.searchKey)
            .subscribe(
                { sort ->
                    state.sortOptions = sort
                    if (sort.none { it.sort == state.selectedSort }) {
                        state.selectedSort = null
                    }
                    updateToolbar()
                },
                { error ->
                    AssertUtils.sendException(error)
                    view?.bottomSheetSortingOptionsError(error)
                }
            ).addTo(disposables)
    }

    fun sortOrder(parameter: String, value: String) {
        // The choice is stored even in map mode, but the search page is told to re-sort only
        // outside it.
        state.selectedSort = value

        if (!state.isMap) {
            searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
        }
    }

    override fun setSortingData(values: List<Sort>, selected: String) {
        // Options are ordered by a comparator built for the current search key; the selected value
        // passes through unchanged.
        view?.updateBottomSheetSortingOptions(
            values.sortedWith(JobSortOptionComparator(state.searchKey)), selected
        )
    }

    override fun navigateToAd(adId: Long) {
        view?.context?.let {
            // Opens the ad as a job search object page inside the master screen, which needs a
            // context from the view.
            it.getNavigator().setObjectPageWithMaster(
                it,
                GlobalScreensWithMaster.JobSearch(adId)
            )
        }
    }

    override fun openSaveNewSearch(name: String?) {
        view?.openSaveNewSearch(name)
    }

    override fun updateSavedSearchName(nameChangeState: SavedSearchChangeNameDialog.State) {
        // The dialog receives the current params along with the saved search.
        view?.updateSavedSearchName(nameChangeState.savedSearch, state.params)
    }

    override fun updateSavedSearch(savedSearch: SavedSearch?) {
        // Copies the current params into the saved search; only an existing one updates
        // savedSearchId, and saving needs a view context, so nothing is saved without a view.
        val newSavedSearch = savedSearch?.copyParams(state.params)

        if (newSavedSearch is SavedSearch.Existing) {
            state.savedSearchId = newSavedSearch.id
        }

        view?.context?.let {
            saveUpdatedSavedSearch(
                context = it,
                updatedSavedSearch = newSavedSearch,
            )
        }
    }

    override fun showSavedSearchConfirmation() {
        view?.let {
            // The confirmation snackbar is placed in this page's snackbar container.
            showDefaultSaveSearchConfirmation(
                view = it,
                containerId = R.id.snackbar_container,
            )
        }
    }

    override fun showSavedSearchError() {
        this.view?.let {
            showDefaultSaveSearchError(it.context)
        }
    }

    override fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing) {
        // Stores the new id so that later updates apply to this saved search.
        state.savedSearchId = savedSearch.id
    }
}
