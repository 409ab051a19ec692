/*
 * Presenter for the recommerce search result page container that ties the filter bottom sheet, the
 * filter tags, the search page events and the toolbar to a RecommerceResultPageContainerView. Page
 * data lives in RecommerceSearchResultPageContainerState, and search results are read from
 * RecommerceSearchResultStateContainer. Filter changes take one path: the filter controller emits
 * a query, filtersUpdated rebuilds state.params, and a changed query asks the search page
 * controller to reload. takeView attaches the view and starts every subscription. dropView
 * detaches it and clears them, so the pair must be called in that order for each view.
 */
package com.oblera.nmp.recommerce.search.container

import no.fenrivex.android.navigation.set
import android.content.Context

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
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultPageContainerState
import com.oblera.nmp.recommerce.search.container.state.RecommerceSearchResultStateContainer
import com.oblera.nmp.recommerce.search.results.RecommerceTooltipHandler
import com.oblera.nmp.recommerce.search.sort.RecommerceSortOptionComparator
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog

import io.reactivex.Single
import java.util.concurrent.TimeUnit

import kotlin.Pair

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
 * Only state, tooltipHandler, searchResultStateContainer and schedulers are kept here; every other
 * dependency is passed straight to SearchResultPageContainerPresenter.
 */
class RecommerceResultPageContainerPresenter(
    val state: RecommerceSearchResultPageContainerState,
    val tooltipHandler: RecommerceTooltipHandler,
    private val searchResultStateContainer: RecommerceSearchResultStateContainer,
    private val schedulers: RxSchedulers,
    spidInfo: SpidInfo,
    auth: Auth,
    savedSearchesRepository: SavedSearchesRepository,
    searchQuestService: SearchQuestService,
    eventCollector: EventCollector,
    trackerHelper: PulseTrackerHelper,
    searchFilterController: SearchFilterController,
    searchPageController: SearchPageController,
    filterTagEventController: FilterTagEventController,
    masterDetailsManager: MasterDetailsManager,
    session: Session,
    searchTracking: SearchTracking,
    lastSearchesQueryHandler: LastSearchesQueryHandler,
    toolbarManager: ToolbarManager,
    preferences: UserPreferences,
    bottomBarTooltipPublisher: BottomBarTooltipPublisher,
    searchDialogControllerFactory: SearchDialogControllerFactory,
    dialogState: DialogStateContainer,
    sortTypeResolver: SortTypeResolver,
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
    sortTypeResolver,
), Presenter<RecommerceResultPageContainerView> {
    // Read from state on every access, so a vertical change made in filtersUpdated is seen at once
    // by code that uses searchKey.
    override val searchKey: SearchKey get() = state.searchKey

    // Null until the state container holds results; the OnClick shippable check and
    // onSearchSuccess both handle this null.
    override val searchResults: SearchResults? get() = searchResultStateContainer.results
    override val savedSearchId: Long? get() = state.savedSearchId

    // Null while no view is attached; every use goes through a safe call, so events that arrive
    // then are dropped.
    override var view: RecommerceResultPageContainerView? = null

    // The view is stored before listeners start because event handlers read it immediately; the
    // sort options are requested last, once the toolbar update they trigger has a view.
    override fun takeView(view: RecommerceResultPageContainerView) {
        this.view = view
        dialogController.takeView(view)
        initEnabledToggleModes()
        initListeners()
        requestSortOptions()
    }

    // Clearing the disposables stops the listeners, a pending sort request and any waiting filter
    // auto-show timer, so none of them touch a view that is gone.
    override fun dropView() {
        dialogController.dropView()
        view = null
        disposables.clear()
    }

    // Each subscription reports stream errors through AssertUtils.sendException instead of letting
    // them reach the caller.
    private fun initListeners() {
        // Here we listen on the controls value, this is the main handler of the filter
        searchFilterController.event.listen.subscribe(
            {
                when (it) {
                    is SearchFilterEvent.ShowBottomSheet -> view?.showBottomSheet()
                    is SearchFilterEvent.CloseBottomSheet -> closeBottomSheet()
                    is SearchFilterEvent.OpenExternalLink -> openExternalLink(it.link, view?.context)
                }
            },
            {
                AssertUtils.sendException(it)
            }
        ).addTo(disposables)

        // Each emission is a triple of vertical, the filter key/value pairs and a flag that says
        // whether a new search should run.
        searchFilterController.state.query.subscribe(
            { filtersUpdated(it.first, it.second, it.third!!) },
            {
                AssertUtils.sendException(it)
            }
        ).addTo(disposables)

        // NavigateToFilterSearchOnly opens the sheet fully expanded, and RemoveFilterTag causes no
        // action in this presenter.
        filterTagEventController.listenForEvents()
            .subscribe(
                {
                    when (it) {
                        is FilterTagEvent.NavigateToFilter -> showFilterBottomSheet()
                        is FilterTagEvent.NavigateToFilterSearchOnly -> showFilterBottomSheet(fullyExpanded = true)
                        is FilterTagEvent.OpenFilterClicked -> showFilterBottomSheet()
                        is FilterTagEvent.RemoveFilterTag -> {}
                    }
                },
                {
                    AssertUtils.sendException(it)
                }
            )
            .addTo(disposables)

        searchPageController.event.containerEvents.subscribe(
            {
                when (it) {
                    is SearchContainerEvent.OnUpdateToolbar -> updateToolbar()
                    is SearchContainerEvent.OpenNewSaveSearch -> openSaveNewSearch(it.name)
                    is SearchContainerEvent.UpdateLastSearches -> updateLastSearches(state.params, state.searchKey.toString(), it.value)
                    is SearchContainerEvent.UpdateColumns -> updateColumns(it, state.isMap)
                    is SearchContainerEvent.OnView -> trackOnView(it.adId)
                    is SearchContainerEvent.OpenSaveSearch -> saveSearch()
                    is SearchContainerEvent.OnSearchSuccess -> onSearchSuccess()
                    is SearchContainerEvent.OnScroll -> onScroll()
                    is SearchContainerEvent.OnClick -> onAdClicked(
                        it.adId,
                        if (searchResults?.endOfSearchFeed?.cellList?.any { cell -> cell.adId == it.adId } == true) {
                            "Search result shippable clicked"
                        } else {
                            "Search result clicked"
                        },
                        searchResults?.endOfSearchFeed?.cellList?.any { cell -> cell.adId == it.adId } == true,
                    )
                    is SearchContainerEvent.OnSavedSearchSuccess -> showSavedSearchConfirmation()
                }
            },
            {
                AssertUtils.sendException(it)
            }
        ).addTo(disposables)
    }

    // Builds the new query map from the filter pairs, keeps the non-filter parameters, and follows
    // a vertical switch. A reload is requested only when something changed and the caller asked
    // for it.
    private fun filtersUpdated(vertical: String?, queries: List<Pair<String, String>>, retriggerSearch: Boolean) {
        // Parameters that are not filters and are kept across filter changes
        val nonFilteringQuery = state.params.entries
            .filter { nonFilteringParameters.contains(it.key) }
            .associate { it.key to it.value }

        // Groups repeated keys into lists. For example,
        // [("q","sofa"),("q","chair"),("price_to","500")] becomes {q=[sofa, chair],
        // price_to=[500]}, with pairs kept in arrival order.
        val reduceQuery = queries
            .fold(
                mutableMapOf<String, MutableList<String>>(),
                { acc, e ->
                    val list = acc.getOrPut(e.first) { mutableListOf() }
                    list.add(e.second)
                    acc
                }
            )

        // A kept parameter is copied only when the filters did not send the same key, so filter
        // values win on a clash.
        nonFilteringQuery.forEach { (key, value) ->
            if (!reduceQuery.containsKey(key)) {
                reduceQuery[key] = value.toMutableList()
            }
        }

        // Check if verticals is same as previous, if not trigger new request
        val changedVertical = vertical?.toSearchKey()?.let { ver ->
            val isChangedVertical = (ver != state.searchKey)
            if (isChangedVertical) {
                state.searchKey = ver
                state.sortOptions = emptyList()
                updateToolbar()
                requestSortOptions()
                state.selectedSort?.let {
                    reduceQuery["sort"] = mutableListOf(it)
                }
            }
            isChangedVertical
        } ?: false
        // Map equality compares keys and value lists, so an identical filter emission does not
        // reload. With retriggerSearch false, the params are stored without asking for a new
        // search.
        if (state.params != reduceQuery || changedVertical) {
            state.params = reduceQuery
            if (retriggerSearch) {
                searchPageController.state.updateSearchState(UpdateUrlsAndReloadSearch(state.params, state.searchKey))
            }
        }
    }

    // Tracks the click only when a context exists, then reopens the results as a list and keeps
    // the current map setting.
    override fun openList() {
        view?.context?.let {
            trackClickViewSearchResultInList(it)
        }
        openSearchScreen(
            Display.LIST,
            state.isMap,
        )
    }

    // Same as openList, but the results are shown as a grid.
    override fun openGrid() {
        view?.context?.let {
            trackClickViewSearchResultInGrid(it)
        }
        openSearchScreen(
            Display.GRID,
            state.isMap,
        )
    }

    // After the sheet hides, the sort callout becomes visible if the tooltip handler says the sort
    // tooltip should show.
    fun closeBottomSheet() {
        view?.hideBottomSheet()
        if (tooltipHandler.showSortTooltip()) {
            tooltipHandler.calloutState.isVisible = true
        }
    }

    // Scrolling cancels the pending automatic opening of the filter sheet.
    private fun onScroll() {
        state.filterAutoShow = false
    }

    // The page controller gets the vertical of the results that actually arrived, then the filter
    // result from the same response goes to the filter sheet.
    private fun onSearchSuccess() {
        searchResults?.let {
            searchPageController.state.updateVerticalState(it.searchKey.vertical.toString())
            deliverFilterResult(it.filterResult)
        }
    }

    // The filter results are sent at once, but the sheet opens only after 600 ms on the main
    // scheduler, and only if no scroll cleared filterAutoShow in the meantime. The flag is then
    // reset, so the sheet opens automatically at most once per flag set.
    private fun deliverFilterResult(searchResult: SearchResult) {
        Single.timer(600, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribe({
                if (state.filterAutoShow) {
                    view?.let {
                        resetAnimationToggle()
                        it.showBottomSheet()
                    }
                    state.filterAutoShow = false
                }
            }, {
                AssertUtils.sendException(it)
            })
            .addTo(disposables)
        searchFilterController.state.updateFilterResults(FilterResults.Success(searchKey, searchResult))
    }

    // The sheet opens only outside master-details layout and only while filters are marked
    // visible.
    private fun showFilterBottomSheet(fullyExpanded: Boolean = false) {
        view?.let {
            if (!masterDetailsManager.useMasterDetails() && state.filterIsVisible) {
                it.showBottomSheet(fullyExpanded)
            }
        }
    }

    // Fetches the sort options for the current search key. The selected sort is kept only if one
    // of the new options has the same sort value, and it is cleared for a null or empty list.
    // Errors are reported and also shown by the view's sort sheet.
    private fun requestSortOptions() {
        searchQuestService.sort(state.searchKey)
            .subscribe(
                {
                    state.sortOptions = it
                    if (it.isNullOrEmpty()) {
                        state.selectedSort = null
                    } else {
                        // Keep the selected sort only if it is still among the available options
                        if (it.none { opt -> opt.sort == state.selectedSort }) {
                            state.selectedSort = null
                        }
                    }
                    updateToolbar()
                },
                {
                    AssertUtils.sendException(it)
                    view?.bottomSheetSortingOptionsError(it)
                }
            )
            .addTo(disposables)
    }

    // The choice is stored even in map mode. There no SortOrder event is sent, so the list is not
    // resorted then, but the stored value still goes into the query on a later vertical change.
    fun sortOrder(parameter: String, value: String) {
        state.selectedSort = value
        if (!state.isMap) {
            searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
        }
    }

    // Options are ordered by RecommerceSortOptionComparator for the current search key before the
    // view shows them.
    override fun setSortingData(
        values: List<Sort>,
        selected: String,
    ) {
        view?.updateBottomSheetSortingOptions(values.sortedWith(RecommerceSortOptionComparator(state.searchKey)), selected)
    }

    // Opens the ad's object page through the navigator from the view's context; nothing happens
    // without a view.
    override fun navigateToAd(adId: Long) {
        view?.let {
            it.context.getNavigator().setObjectPageWithMaster(
                it.context,
                GlobalScreensWithMaster.RecommerceSearch(adId),
            )
        }
    }

    override fun openSaveNewSearch(name: String?) {
        view?.openSaveNewSearch(name)
    }

    // The view gets the renamed saved search together with the current query parameters.
    override fun updateSavedSearchName(nameChangeState: SavedSearchChangeNameDialog.State) {
        view?.updateSavedSearchName(
            newSavedSearch = nameChangeState.savedSearch,
            params = state.params,
        )
    }

    // The current params are copied into the saved search. When the result is an existing one, its
    // id is remembered as this page's saved search. Saving needs a context, so with no view
    // attached nothing is saved.
    override fun updateSavedSearch(savedSearch: SavedSearch?) {
        val search = savedSearch?.copyParams(state.params)
        if (search is SavedSearch.Existing) {
            state.savedSearchId = search.id
        }
        view?.context?.let { context ->
            saveUpdatedSavedSearch(context, search)
        }
    }

    // The confirmation is shown through the default helper, anchored to the snackbar_container
    // view.
    override fun showSavedSearchConfirmation() {
        view?.let {
            showDefaultSaveSearchConfirmation(it, R.id.snackbar_container)
        }
    }

    // The error is shown only while a view, and so a context, is attached.
    override fun showSavedSearchError() {
        view?.let {
            showDefaultSaveSearchError(it.context)
        }
    }

    // Remembers the id of the search just saved so that later updates refer to it.
    override fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing) {
        state.savedSearchId = savedSearch.id
    }
}
