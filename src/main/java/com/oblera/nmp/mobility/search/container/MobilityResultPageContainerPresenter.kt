/*
 * Runs the mobility search result container screen. It links an attached view to the shared
 * filter, filter-tag and search-page controllers, and keeps the search key, query params, sort
 * choice and saved-search id in a state object. `takeView` starts the listeners and a sort-options
 * request. `dropView` clears `disposables`, so subscriptions made while attached end with the
 * view. Filter changes rebuild the param map and reload the search only when something changed.
 * After a successful search, filter results go to the filter controller, and the filter sheet may
 * open on its own after a short delay.
 */
package com.oblera.nmp.mobility.search.container

import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.SearchDialogControllerFactory
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.foundation.search.sort.SortTypeResolver
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.getCategoryFromSearchKey
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultPageContainerState
import com.oblera.nmp.mobility.search.container.state.MobilitySearchResultStateContainer
import com.oblera.nmp.mobility.search.sort.MobilitySortOptionComparator
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog

import io.reactivex.Single
import java.util.concurrent.TimeUnit

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.Presenter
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
 * Only a few arguments are kept as fields here; the rest are handed straight to the base
 * presenter.
 */
class MobilityResultPageContainerPresenter(
    val state: MobilitySearchResultPageContainerState,
    private val searchResultStateContainer: MobilitySearchResultStateContainer,
    private val schedulers: RxSchedulers,
    spidInfo: SpidInfo,
    auth: Auth,
    lastSearchesQueryHandler: LastSearchesQueryHandler,
    savedSearchesRepository: SavedSearchesRepository,
    searchQuestService: SearchQuestService,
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
    sortTypeResolver: SortTypeResolver,
    toolbarManager: ToolbarManager
): SearchResultPageContainerPresenter(
    toolbarManager = toolbarManager,
    searchQuestService = searchQuestService,
    searchFilterController = searchFilterController,
    searchPageController = searchPageController,
    filterTagEventController = filterTagEventController,
    masterDetailsManager = masterDetailsManager,
    auth = auth,
    trackerHelper = trackerHelper,
    eventCollector = eventCollector,
    spidInfo = spidInfo,
    session = session,
    savedSearchesRepository = savedSearchesRepository,
    lastSearchesQueryHandler = lastSearchesQueryHandler,
    searchTracking = searchTracking,
    preferences = preferences,
    bottomBarTooltipPublisher = bottomBarTooltipPublisher,
    searchDialogControllerFactory = searchDialogControllerFactory,
    dialogState = dialogState,
    sortTypeResolver = sortTypeResolver), Presenter<MobilityResultPageContainerView> {

    // These three overrides read live values from the state containers, so the base presenter
    // always sees the current search key, results and saved-search id.
    override val searchKey: SearchKey
        get() = state.searchKey

    override val searchResults: SearchResults?
        get() = searchResultStateContainer.results

    override val savedSearchId: Long?
        get() = state.savedSearchId

    // `view` is null while detached, and every UI call goes through `view?`, so events that arrive
    // then are ignored.
    override var view: MobilityResultPageContainerView? = null

    // The view is set before the listeners and the sort request start, because their callbacks
    // read `view`.
    override fun takeView(view: MobilityResultPageContainerView) {
        this.view = view
        dialogController.takeView(view)
        initEnabledToggleModes()
        initListeners()
        requestSortOptions()
    }

    // Clearing `disposables` stops the listeners, any pending auto-show timer and the sort request
    // started in `takeView`.
    override fun dropView() {
        dialogController.dropView()
        view = null
        disposables.clear()
    }

    // Each stream below reports its errors through `AssertUtils.sendException`.
    private fun initListeners() {
        searchFilterController.event
            .listen
            .subscribe({
                when (it) {
                    is SearchFilterEvent.CloseBottomSheet -> closeBottomSheet()
                    is SearchFilterEvent.OpenExternalLink -> openExternalLink(it.link, view?.context)
                    is SearchFilterEvent.ShowBottomSheet -> view?.showBottomSheet()
                }
            }, { AssertUtils.sendException(it) }).addTo(disposables)

        // Each emission is destructured into the new search key string, the filter queries and
        // whether the search should reload.
        searchFilterController.state
            .query
            .subscribe({ (searchKey, queries, shouldUpdateSearch) ->
                filtersUpdated(searchKey, queries, shouldUpdateSearch)
            },
                { AssertUtils.sendException(it) }).addTo(disposables)

        filterTagEventController.listenForEvents()
            .subscribe({
                when (it) {
                    is FilterTagEvent.NavigateToFilterSearchOnly -> Unit
                    is FilterTagEvent.NavigateToFilter -> showFilterBottomSheet()
                    is FilterTagEvent.OpenFilterClicked -> showFilterBottomSheet()
                    is FilterTagEvent.RemoveFilterTag -> Unit
                }
            }, {
                AssertUtils.sendException(it)
            }).addTo(disposables)

        searchPageController.event.containerEvents
            .subscribe({ event ->
                when (event) {
                    is SearchContainerEvent.UpdateColumns -> updateColumns(event, state.isMap)
                    is SearchContainerEvent.UpdateLastSearches -> updateLastSearches(
                        params = state.params,
                        searchKey = state.searchKey.toString(),
                        label = event.value
                    )
                    SearchContainerEvent.OnScroll -> onScroll()
                    SearchContainerEvent.OnSearchSuccess -> onSearchSuccess()
                    is SearchContainerEvent.OnClick -> onAdClicked(event.adId, isEndOfFeedAd = false, category = getCategoryFromSearchKey(state.searchKey))
                    SearchContainerEvent.OnUpdateToolbar -> updateToolbar()
                    is SearchContainerEvent.OnView -> trackOnView(event.adId)
                    SearchContainerEvent.OpenSaveSearch -> saveSearch()
                    is SearchContainerEvent.OpenNewSaveSearch -> openSaveNewSearch(event.name)
                    SearchContainerEvent.OnSavedSearchSuccess -> showSavedSearchConfirmation()
                }
            }, {
                AssertUtils.sendException(it)
            }).addTo(disposables)

    }

    // Example: params {sort:[price], q:[bmw]} with queries [(q,audi),(year,2010),(year,2015)] give
    // {q:[audi], year:[2010,2015], sort:[price]}. `groupByTo` into a `LinkedHashMap` keeps
    // first-seen key order and gathers repeated keys into one list.
    private fun filtersUpdated(searchKey: String?, queries: List<Pair<String, String>>, reloadSearch: Boolean) {
        val nonFilteringParams = state.params
            .filterKeys { it in nonFilteringParameters }

        // Apply filters
        val newParams = queries
            .groupByTo(LinkedHashMap(), { it.first }, { it.second })

        // Copy non filtering parameters as is, unless a filter already set them
        nonFilteringParams.forEach { (key, value) ->
            if (!newParams.containsKey(key)) {
                // The values are copied into a new mutable list to fit the map's value type.
                newParams[key] = value.toMutableList()
            }
        }

        var searchKeyChanged = false
        val newSearchKey = searchKey?.toSearchKey()
        // A null or unchanged search key leaves the key, sort options and toolbar as they are.
        if (newSearchKey != null && newSearchKey != state.searchKey) {
            state.searchKey = newSearchKey
            // The old sort options belong to the previous key, so they are emptied until
            // `requestSortOptions` refills them asynchronously.
            state.sortOptions = emptyList()
            searchKeyChanged = true
            updateToolbar()
            requestSortOptions()

            // Set current sort option in params if it has previously been set
            state.selectedSort?.let { newParams.put("sort", mutableListOf(it)) }
        }

        // The maps are compared by value. If `reloadSearch` is false, the new params are stored
        // but no search is triggered.
        if (state.params != newParams || searchKeyChanged) {
            state.params = newParams
            if (reloadSearch) {
                searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params, state.searchKey))
            }
        }
    }

    override fun openList() {
        // Tracking needs a context, so it is skipped when detached, but the screen still switches.
        view?.context?.let { trackClickViewSearchResultInList(it) }
        openSearchScreen(Display.LIST, state.isMap)
    }

    override fun openGrid() {
        view?.context?.let { trackClickViewSearchResultInGrid(it) }
        openSearchScreen(Display.GRID, state.isMap)
    }

    fun closeBottomSheet() {
        view?.hideBottomSheet()
    }

    private fun onScroll() {
        // Once the user scrolls, a pending automatic opening of the filter sheet is cancelled.
        state.filterAutoShow = false
    }

    private fun onSearchSuccess() {
        // Nothing happens if no results are stored.
        searchResults?.let { results ->
            searchPageController.state.updateVerticalState(results.searchKey.vertical.toString())
            deliverFilterResult(results.filterResult)
        }
    }

    // The timer's callback runs on the main scheduler and checks `filterAutoShow` when it fires,
    // so a scroll within the delay suppresses it. The flag is reset even when no view is attached.
    // The filter results below are delivered at once, not after the delay.
    private fun deliverFilterResult(searchResult: SearchResult) {
        // Show the filter sheet automatically after a short delay, if still requested
        Single.timer(SEARCH_FILTER_AUTO_DELAY, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribe({
                if (state.filterAutoShow) {
                    view?.let { view ->
                        resetAnimationToggle()
                        view.showBottomSheet()
                    }
                    state.filterAutoShow = false
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)

        searchFilterController.state.updateFilterResults(
            FilterResults.Success(
                searchKey = searchKey,
                searchResult = searchResult,
            )
        )
    }

    private fun showFilterBottomSheet(expand: Boolean = false) {
        view?.let { view ->
            if (!masterDetailsManager.useMasterDetails() && state.filterIsVisible) {
                view.showBottomSheet(expand)
            }
        }
    }

    private fun requestSortOptions() {
        // On success, the options are stored, and a selected sort that is not among them is
        // dropped. For example, "price_desc" becomes null when the new list lacks it.
        searchQuestService.sort(state.searchKey)
            .subscribe({ sort ->
                state.sortOptions = sort

                if (sort.none { it.sort == state.selectedSort }) {
                    state.selectedSort = null
                }

                updateToolbar()
            }, { throwable ->
                AssertUtils.sendException(throwable)
                // The failure is reported, and it is shown on the sheet only if a view is
                // attached.
                view?.bottomSheetSortingOptionsError(throwable)
            }).addTo(disposables)
    }

    // In map mode the choice is only stored. `filtersUpdated` later writes it into the params when
    // the search key changes.
    fun sortOrder(parameter: String, value: String) {
        state.selectedSort = value
        if (!state.isMap) {
            searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
        }
    }

    // `sortedWith` returns a new list ordered for the current search key and leaves `values`
    // untouched.
    override fun setSortingData(values: List<Sort>, selected: String) {
        view?.updateBottomSheetSortingOptions(
            values = values.sortedWith(MobilitySortOptionComparator(state.searchKey)),
            selected = selected
        )
    }

    override fun navigateToAd(adId: Long) {
        // Without an attached view there is no context, so navigation does not happen.
        view?.context?.let { context ->
            context.getNavigator().setObjectPageWithMaster(
                context = context,
                screen = GlobalScreensWithMaster.MobilitySearch(adId)
            )
        }
    }

    override fun openSaveNewSearch(name: String?) {
        view?.openSaveNewSearch(name)
    }

    override fun updateSavedSearchName(nameChangeState: SavedSearchChangeNameDialog.State) {
        view?.updateSavedSearchName(
            newSavedSearch = nameChangeState.savedSearch,
            params = state.params,
        )
    }

    override fun updateSavedSearch(savedSearch: SavedSearch?) {
        // The current params are copied into the saved search. The id is updated only for
        // `Existing` searches, and a null input passes on as null.
        val updatedSavedSearch = savedSearch?.copyParams(state.params)?.also { newSavedSearch ->
            if (newSavedSearch is SavedSearch.Existing) {
                state.savedSearchId = newSavedSearch.id
            }
        }

        // The save is skipped entirely while detached.
        view?.context?.let { ctx ->
            saveUpdatedSavedSearch(
                context = ctx,
                updatedSavedSearch = updatedSavedSearch
            )
        }
    }

    override fun showSavedSearchConfirmation() {
        view?.let {
            // The confirmation is shown in this screen's snackbar container.
            showDefaultSaveSearchConfirmation(view = it, containerId = R.id.snackbar_container)
        }
    }

    override fun showSavedSearchError() {
        view?.let {
            showDefaultSaveSearchError(context = it.context)
        }
    }

    override fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing) {
        // Later saves in this session then update this search instead of creating a new one.
        state.savedSearchId = savedSearch.id
    }

    companion object {
        /**
         * Delay in milliseconds before the filter sheet may open on its own after a search.
         */
        private const val SEARCH_FILTER_AUTO_DELAY = 600L
    }
}

/**
 * Keys that `filtersUpdated` carries over from the old params when the filter queries do not set
 * them.
 */
internal val nonFilteringParameters = listOf(
    "sort",
    "stored-id",
    "stored-name",
    "rows",
    "notification",
    "lat",
    "lon",
    "orgId",
)
