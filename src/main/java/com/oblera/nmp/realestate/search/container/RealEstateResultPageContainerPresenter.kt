/*
 * Runs the real estate search result container: it links the filter bottom sheet, the filter tags
 * and the search page to the shared search container behaviour. The search key, query params, sort
 * choice and saved search id live in `state`, and every handler reads them there live. `takeView`
 * starts all subscriptions and the sort option request, and `dropView` clears them through
 * `disposables`. Filter queries go through `filtersUpdated`, which merges them with the kept
 * non-filtering params and can trigger a reload. After a search succeeds, the filter results are
 * pushed to the filter controller and the bottom sheet may open once after a short delay.
 */
package com.oblera.nmp.realestate.search.container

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
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultPageContainerState
import com.oblera.nmp.realestate.search.container.state.RealEstateSearchResultStateContainer
import com.oblera.nmp.realestate.search.sort.RealEstateSortOptionComparator
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import io.reactivex.Single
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
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds

/**
 * Only `state`, `searchResultStateContainer` and `schedulers` are kept as its own properties. The
 * other dependencies go to the base class, and the method bodies reach them as inherited members,
 * such as `searchFilterController` and `searchQuestService`.
 */
class RealEstateResultPageContainerPresenter(
    val state: RealEstateSearchResultPageContainerState,
    private val searchResultStateContainer: RealEstateSearchResultStateContainer,
    private val schedulers: RxSchedulers,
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
), Presenter<RealEstateResultPageContainerView> {
    // This is null before `takeView` and after `dropView`. Every use goes through `?.`, so UI work
    // that arrives while no view is attached is skipped.
    override var view: RealEstateResultPageContainerView? = null

    // This reads `state` on each access, so it reflects a key swapped in by `filtersUpdated`.
    override val searchKey: SearchKey
        get() = state.searchKey

    override val searchResults: SearchResults?
        get() = searchResultStateContainer.results

    override val savedSearchId: Long?
        get() = state.savedSearchId

    // The view is stored first because the listeners and the sort request started below reach it
    // through `view?.` in their callbacks.
    override fun takeView(view: RealEstateResultPageContainerView) {
        this.view = view
        dialogController.takeView(view)
        initEnabledToggleModes()
        initListeners()
        requestSortOptions()
    }

    // Clearing the disposables stops every listener, any pending auto-show timer and any sort
    // request still in flight.
    override fun dropView() {
        dialogController.dropView()
        view = null
        disposables.clear()
    }

    // Each subscription reports errors through `AssertUtils.sendException`. In Rx, an error ends
    // that stream, so that listener stays silent until the next `takeView`.
    private fun initListeners() {
        searchFilterController.event.listen
            .subscribe({
                when (it) {
                    is SearchFilterEvent.CloseBottomSheet -> closeBottomSheet()
                    is SearchFilterEvent.OpenExternalLink -> openExternalLink(it.link, view?.context)
                    is SearchFilterEvent.ShowBottomSheet -> view?.showBottomSheet()
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)

        // Each emission is a triple of an optional search key string, the filter query pairs and a
        // flag that says whether to reload.
        searchFilterController.state.query
            .subscribe({
                filtersUpdated(it.first, it.second, it.third)
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)

        filterTagEventController.listenForEvents()
            .subscribe({
                // `NavigateToFilterSearchOnly` and `RemoveFilterTag` are matched only so that the
                // `when` covers them, and they do nothing here.
                when (it) {
                    is FilterTagEvent.NavigateToFilter,
                    is FilterTagEvent.OpenFilterClicked -> {
                        showFilterBottomSheet()
                    }
                    is FilterTagEvent.NavigateToFilterSearchOnly -> { }
                    is FilterTagEvent.RemoveFilterTag -> { }
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)

        searchPageController.event.containerEvents
            .subscribe({ event ->
                when (event) {
                    is SearchContainerEvent.OnClick -> onAdClicked(event.adId)
                    is SearchContainerEvent.OnScroll -> onScroll()
                    is SearchContainerEvent.OnSearchSuccess -> onSearchSuccess()
                    is SearchContainerEvent.OnView -> trackOnView(event.adId)
                    is SearchContainerEvent.OpenSaveSearch -> saveSearch()
                    is SearchContainerEvent.UpdateColumns -> updateColumns(event, state.isMap)
                    is SearchContainerEvent.UpdateLastSearches -> updateLastSearches(
                        state.params,
                        state.searchKey.toString(),
                        event.value
                    )
                    is SearchContainerEvent.OnUpdateToolbar -> updateToolbar()
                    is SearchContainerEvent.OpenNewSaveSearch -> openSaveNewSearch(event.name)
                    is SearchContainerEvent.OnSavedSearchSuccess -> showSavedSearchConfirmation()
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)
    }

    // Builds the new params from scratch out of the filter queries, so any current param that the
    // queries leave out is dropped, unless it is non-filtering.
    private fun filtersUpdated(
        searchKey: String?,
        queries: List<Pair<String, String>>,
        reloadSearch: Boolean
    ) {
        var filterParamsChanged = false
        val currentParams = state.params
        // Only keys listed in `nonFilteringParameters` survive from the current params.
        val filteredParams = currentParams
            .filter { nonFilteringParameters.contains(it.key) }
            .mapValues { it.value }

        // Repeated keys are collected, so the pairs (a,1), (a,2), (b,3) become {a:[1,2], b:[3]}.
        val newParams = queries
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.toMutableList() }
            .toMutableMap()

        // Carry over non-filtering parameters that the new query doesn't set
        filteredParams.forEach {
            // A non-filtering key is copied over only when the queries leave it unset, so a value
            // from the filter always wins.
            if (!newParams.containsKey(it.key)) {
                newParams[it.key] = it.value.toMutableList()
            }
        }

        val searchKeyInternal = searchKey?.toSearchKey()
        // Keys are compared by identity, so any different instance counts as a change, even one
        // equal to the current key. On a change the old sort options are dropped and fetched again
        // for the new key.
        if (searchKeyInternal != null && searchKeyInternal !== state.searchKey) {
            filterParamsChanged = true
            state.searchKey = searchKeyInternal
            state.sortOptions = emptyList()
            updateToolbar()
            requestSortOptions()

            // The selected sort is written back into the params right away. `requestSortOptions`
            // may clear `state.selectedSort` later when the new options lack it, but it does not
            // remove it from these params.
            state.selectedSort?.let { newParams["sort"] = mutableListOf(it) }
        }

        // The map comparison is structural. `filterParamsChanged` forces the update when the key
        // changed even if the params match. The reload is sent only when the emission asked for
        // it.
        if (state.params != newParams || filterParamsChanged) {
            state.params = newParams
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
        view?.context?.let { context ->
            trackClickViewSearchResultInList(context)
        }
        openSearchScreen(Display.LIST, state.isMap)
    }

    fun closeBottomSheet() {
        view?.hideBottomSheet()
    }

    private fun onScroll() {
        // Scrolling cancels the pending automatic opening of the filter sheet for this container.
        state.filterAutoShow = false
    }

    private fun onSearchSuccess() {
        // Nothing happens when there are no results yet.
        searchResults?.let { searchResults ->
            searchPageController.state.updateVerticalState(searchResults.searchKey.vertical.toString())
            deliverFilterResult(searchResults.filterResult)
        }
    }

    private fun deliverFilterResult(searchResult: SearchResult) {
        // The timer runs asynchronously, so the filter results below reach the filter controller
        // before the sheet is considered. After 600 ms, on the main scheduler, the sheet opens
        // only if auto-show is still set. The flag is then cleared even with no view attached, so
        // this happens at most once.
        Single.timer(600.milliseconds.inWholeMilliseconds, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribe({
                if (state.filterAutoShow) {
                    view?.let {
                        resetAnimationToggle()
                        it.showBottomSheet()
                    }
                    state.filterAutoShow = false
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposables)

        searchFilterController.state.updateFilterResults(
            FilterResults.Success(
                searchKey,
                searchResult
            )
        )
    }

    // Grid display is not offered here, so this override does nothing.
    override fun openGrid() = Unit

    private fun showFilterBottomSheet(fullyExpanded: Boolean = false) {
        view?.let {
            // The sheet stays closed in master-details layout or while the filter is marked as not
            // visible.
            if (!masterDetailsManager.useMasterDetails() && state.filterIsVisible) {
                it.showBottomSheet(fullyExpanded)
            }
        }
    }

    private fun requestSortOptions() {
        searchQuestService.sort(state.searchKey)
            .subscribe({
                state.sortOptions = it
                // A selected sort that the new option list lacks is dropped. With an empty list,
                // any selection is dropped.
                if (it.none { sortValues -> sortValues.sort == state.selectedSort }) {
                    state.selectedSort = null
                }
                updateToolbar()
            }, { e ->
                AssertUtils.sendException(e)
                // A failure is reported and shown on the sorting sheet, and `state.sortOptions`
                // keeps whatever it held. After a key change in `filtersUpdated`, that is an empty
                // list.
                view?.bottomSheetSortingOptionsError(e)
            }).addTo(disposables)
    }

    // The choice is always stored in `state`, but the sort event goes to the search page only
    // outside map mode.
    fun sortOrder(parameter: String, value: String) {
        state.selectedSort = value
        if (!state.isMap) {
            searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
        }
    }

    override fun setSortingData(values: List<Sort>, selected: String) {
        // The order depends on the current search key, because the comparator is built from it.
        val sortedValues = values.sortedWith(RealEstateSortOptionComparator(state.searchKey))
        view?.updateBottomSheetSortingOptions(sortedValues, selected)
    }

    override fun navigateToAd(adId: Long) {
        view?.context?.let { context ->
            context.getNavigator()
                .setObjectPageWithMaster(context, GlobalScreensWithMaster.RealEstateSearch(adId))
        }
    }

    override fun openSaveNewSearch(name: String?) {
        view?.openSaveNewSearch(name)
    }

    override fun updateSavedSearchName(nameChangeState: SavedSearchChangeNameDialog.State) {
        view?.updateSavedSearchName(nameChangeState.savedSearch, state.params)
    }

    // The current params are copied into the saved search. Only an `Existing` result updates
    // `savedSearchId`, and a null input passes on as null.
    override fun updateSavedSearch(savedSearch: SavedSearch?) {
        val newSavedSearch = savedSearch?.copyParams(state.params)
        if (newSavedSearch is SavedSearch.Existing) {
            state.savedSearchId = newSavedSearch.id
        }

        view?.context?.let { context ->
            saveUpdatedSavedSearch(context, newSavedSearch)
        }
    }

    override fun showSavedSearchConfirmation() {
        view?.let { showDefaultSaveSearchConfirmation(it, R.id.snackbar_container) }
    }

    override fun showSavedSearchError() {
        view?.context?.let { context ->
            showDefaultSaveSearchError(context)
        }
    }

    // Remembers the id of the newly created saved search, so that `savedSearchId` then refers to
    // it.
    override fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing) {
        state.savedSearchId = savedSearch.id
    }
}
