/*
 * Drives the search result page container. takeView subscribes to the filter, filter-tag and
 * search-page event streams and routes each event to bottom-sheet, navigation, tracking, toolbar
 * or saved-search actions. dropView clears all of these subscriptions, so each takeView must be
 * paired with a dropView. The shared mutable ResultPageContainerState holds the search key,
 * params, selected sort, saved search id and display flags. filtersUpdated rewrites that state and
 * then asks the search page controller to reload. Saving runs saveSearch, then handleSavedSearch,
 * then a login check, and then either an update dialog or the new-search flow, ending in a
 * snackbar followed by a tooltip.
 */
package no.fenrivex.android.search.resultpage

import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.TooltipType
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import com.oblera.nmp.savedsearches.UpdateSearchDialog
import com.oblera.nmp.savedsearches.createNotificationList
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.search.R
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.controller.UpdateUrlsAndReloadSearch
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.resultpage.menubar.MenubarFactory
import no.fenrivex.android.search.sort.SortOptionComparator
import no.fenrivex.android.search.ui.Display
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.snackbar.FinnSnackbar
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
import no.fenrivex.searchui.tracking.SearchTracking
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.ToolbarManager
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.Sort

// Query parameters that do not filter the search result
val nonFilteringParameters = listOf("sort", "stored-id", "stored-name", "rows", "notification", "lat", "lon", "orgId")

class ResultPageContainerPresenter(
    private val spidInfo: SpidInfo,
    private val finnAuth: FinnAuth,
    private val lastSearchesQueryHandler: LastSearchesQueryHandler,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val searchQuestService: SearchQuestService,
    private val toolbarManager: ToolbarManager,
    private val preferences: UserPreferences,
    private val eventCollector: EventCollector,
    private val trackerHelper: PulseTrackerHelper,
    private val searchResultStateContainer: SearchResultStateContainer,
    private val searchFilterController: SearchFilterController,
    private val searchPageController: SearchPageController,
    private val filterTagEventController: FilterTagEventController,
    private val masterDetailsManager: MasterDetailsManager,
    private val session: Session,
    private val schedulers: RxSchedulers,
    private val searchTracking: SearchTracking,
    private val bottomBarTooltipPublisher: BottomBarTooltipPublisher,
    val state: ResultPageContainerState,
    searchDialogControllerFactory: SearchDialogControllerFactory,
    dialogState: DialogStateContainer,
) : Presenter<ResultPageContainerView>, MenubarFactory.ToolbarActions {

    override var view: ResultPageContainerView? = null
    // Holds the latest single display flag (1 list, 2 grid, 4 card, 8 map), and replays it to each
    // new subscriber.
    val toggleModeSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    // Holds the combined mask of enabled modes. It is fed by updateColumns and decoded into
    // enabledDisplayOptions through the subscription made in takeView.
    private val enabledToggleModesSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    // Created in the constructor, with its callbacks bound to this presenter's name-update,
    // open-new-save and save methods.
    private val dialogController: SearchFlowDialogContainerController = searchDialogControllerFactory.invoke(
        dialogStateContainer = dialogState,
        updateName = ::updateName,
        onOpenSaveNewSearch = ::openSaveNewSearch,
        onSaveSearch = ::saveSearch,
    )

    // Stays empty until the first UpdateColumns event reaches an attached view, after which it
    // holds one entry for each MenuBarToggleMode.
    override var enabledDisplayOptions: Map<MenuBarToggleMode, Boolean> = emptyMap()

    val searchKey: SearchKey
        get() = state.searchKey

    fun pulseVertical(): PulseVertical = PulseVerticalHelper.verticalFromSearchKey(searchKey)

    val isTablet: Boolean
        get() = AppEnvironment.isTablet()

    val searchResults: SearchResults?
        get() = searchResultStateContainer.results

    override fun takeView(view: ResultPageContainerView) {
        this.view = view
        dialogController.takeView(view)
        // Because the subject replays its last value, a view taken again at once gets the last
        // known enabled modes.
        disposables.add(enabledToggleModesSubject.subscribe {
            updateToggleModes(it)
        })
        initListeners()
        // Sort options are fetched again every time a view is attached.
        requestSortOptions()
    }

    private fun initListeners() {
        searchFilterController.event.listen.subscribe { event ->
            when (event) {
                is SearchFilterEvent.CloseBottomSheet -> closeBottomSheet()
                is SearchFilterEvent.OpenExternalLink -> openExternalLink(event.link)
                is SearchFilterEvent.ShowBottomSheet -> view?.showBottomSheet()
            }
        }.addTo(disposables)

        // Each emission is a triple of the search key string (possibly null), the filter query
        // pairs, and whether to reload.
        searchFilterController.state.query.subscribe {
            filtersUpdated(
                searchKey = it.first,
                queries = it.second,
                reloadSearch = it.third,
            )
        }.addTo(disposables)

        filterTagEventController.listenForEvents().subscribe { event ->
            when (event) {

                is FilterTagEvent.NavigateToFilter -> showFilterBottomSheet(fullyExpanded = false)
                is FilterTagEvent.OpenFilterClicked -> showFilterBottomSheet(fullyExpanded = false)
                is FilterTagEvent.NavigateToFilterSearchOnly -> showFilterBottomSheet(fullyExpanded = true)
                is FilterTagEvent.RemoveFilterTag -> {}
            }
        }.addTo(disposables)

        searchPageController.event.containerEvents.subscribe { event->
            when(event) {
                is SearchContainerEvent.OnClick -> onClick(event.adId)
                is SearchContainerEvent.OnScroll -> onScroll()
                is SearchContainerEvent.OnSearchSuccess -> onSearchSuccess()
                is SearchContainerEvent.OnView -> onView(event.adId)
                is SearchContainerEvent.OpenSaveSearch -> saveSearch()
                is SearchContainerEvent.UpdateColumns -> updateColumns(event)
                is SearchContainerEvent.UpdateLastSearches -> updateLastSearches(event.value)
                is SearchContainerEvent.OnUpdateToolbar -> updateToolbar()
                is SearchContainerEvent.OpenNewSaveSearch -> openSaveNewSearch(name = event.name)
                is SearchContainerEvent.OnSavedSearchSuccess -> showSavedSearchSnackbar()
            }
        }.addTo(disposables)
    }

    override fun dropView() {
        dialogController.dropView()
        view = null
        // clear disposes every subscription but keeps the composite reusable for the next
        // takeView.
        disposables.clear()
    }

    // Non-filtering params such as sort or rows are carried over unless the new queries name the
    // same key. For example, params {sort:[price], q:[car], rows:[50]} with queries
    // [(q,bike),(q,red)] become {q:[bike,red], sort:[price], rows:[50]}.
    private fun filtersUpdated(searchKey: String?, queries: List<Pair<String, String>>, reloadSearch: Boolean) {
        val existingParams = state.params.filterKeys { nonFilteringParameters.contains(it) }
        val newParams = queries.groupBy({ it.first }, { it.second }).toMutableMap().apply {
            existingParams.forEach { putIfAbsent(it.key, it.value.toMutableList()) }
        }
        val newSearchKey = searchKey?.toSearchKey()

        var resetSortCache = false
        // A changed search key resets and refetches the sort options, writes the selected sort
        // back into the params, and forces a reload even when the params are otherwise equal.
        if (newSearchKey != null && newSearchKey != state.searchKey) {
            state.searchKey = newSearchKey
            state.sortOptions = emptyList()
            updateToolbar()
            requestSortOptions()
            state.selectedSort?.let {
                newParams["sort"] = mutableListOf(it)
            }
            resetSortCache = true
        }
        // Map and list equality compare by content, so a filter update that changes nothing
        // neither rewrites the state nor reloads.
        if (state.params != newParams || resetSortCache) {
            state.params = newParams
            // When reloadSearch is false, the state is still updated but the page is not told to
            // reload.
            if (reloadSearch) searchPageController.state.updateSearchState(
                UpdateUrlsAndReloadSearch(
                    params = state.params,
                    searchKey = state.searchKey
                )
            )
        }
    }

    override fun openList() {
        view?.context?.let {
            SearchTracking.trackClickViewSearchResultInList(it, pulseVertical())
        }
        openSearchScreen(Display.LIST)
    }

    override fun openGrid() {
        view?.context?.let {
            SearchTracking.trackClickViewSearchResultInGrid(it, pulseVertical())
        }
        openSearchScreen(Display.GRID)
    }

    private fun updateToggleModes(toggleMode: Int) {
        // Bit flags: list = 1, grid = 2, card = 4, map = 8
        val possibleModes = listOf(
            MenuBarToggleMode.LIST to 1,
            MenuBarToggleMode.GRID to 2,
            MenuBarToggleMode.CARD to 4,
            MenuBarToggleMode.MAP to 8,
        )

        val newMap = possibleModes.map {
            // The infix and binds tighter than !=, so this tests (flag and mask) != 0. With a mask
            // of 11, LIST, GRID and MAP come out true and CARD false.
            val selected = it.second and toggleMode != 0
            it.first to selected
        }.toMap()

        enabledDisplayOptions = newMap
    }

    fun closeBottomSheet() {
        view?.hideBottomSheet()
    }

    fun openExternalLink(link: String): Disposable =
        finnAuth.openExternalLink(view!!.context, link)

    // Only ads in the top premium position produce a view-tracking event.
    private fun onView(adId: Long) {
        if (searchResults?.isTopPremiumPosition(adId) == true) {
            searchResults?.let {
                trackerHelper.track(
                    SearchTracking.createSearchResultItemViewEvent(
                        adId,
                        it,
                        it.getObjectRank(adId),
                    )
                )
            }
        }
    }

    fun onClick(adId: Long) {
        // On tablets the page saves its state before the ad page opens alongside it.
        if (AppEnvironment.isTablet()) searchPageController.event.send(SearchPageEvent.SaveState)
        view?.let {
            // Tracking needs loaded results, but navigation below runs whenever a view is
            // attached, even without results.
            searchResults?.let { results ->
                val endOfSearchFeed = results.endOfSearchFeed
                val isEndOfSearchFeedCell =
                    endOfSearchFeed?.cells?.any {
                        it.adId == adId
                    } == true

                // Cells from the end-of-search feed are tracked against that feed with the
                // Extension label. Every other ad is tracked against the main results and also
                // sent to the event collector.
                if (endOfSearchFeed != null && isEndOfSearchFeedCell) {
                    trackerHelper.track(
                        SearchTracking.createSearchResultItemClickEvent(
                            adId,
                            endOfSearchFeed,
                            "Search result shippable clicked",
                            endOfSearchFeed.getObjectRank(adId),
                            "Extension",
                        )
                    )

                } else {
                    trackerHelper.track(
                        SearchTracking.createSearchResultItemClickEvent(
                            adId,
                            results,
                            "Search result clicked",
                            results.getObjectRank(adId),
                        )
                    )
                    SearchTracking.run { eventCollector.trackECClickOnSearchResult(adId, searchResults) }
                }
            }
            it.context.run {
                getNavigator().setObjectPageWithMaster(
                    this,
                    GlobalScreensWithMaster.Search(adId)
                )
            }
        }
    }

    private fun updateToolbar() {
        toolbarManager.refreshToolbar()
    }

    private fun updateColumns(columns: SearchContainerEvent.UpdateColumns) {
        // maxColumns decides which modes are enabled and columns decides the current mode, and
        // both are pushed to their subjects.
        enabledToggleModesSubject.onNext(getEnabledToggleModes(columns.maxColumns))
        toggleModeSubject.onNext(getToggleMode(columns.columns))
    }

    private fun onScroll() {
        // Any scroll cancels the pending automatic opening of the filter sheet.
        state.filterAutoShow = false
    }

    private fun onSearchSuccess() {
        searchResults?.let {
            searchPageController.state.updateVerticalState(
                it.searchKey.vertical.toString()
            )
            deliverFilterResult(it.filterResult)
        }
    }

    // Filter results are delivered at once, while the automatic sheet opening waits 600 ms on the
    // main scheduler. A scroll within that window clears filterAutoShow and the sheet stays
    // closed. The flag is cleared after the first run, so the sheet opens automatically at most
    // once. dropView cancels a pending timer through disposables.
    private fun deliverFilterResult(searchResult: SearchResult) {
        Single
            .timer(600L, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribe { _ ->
                if (state.filterAutoShow) {
                    view?.let {
                        // Sets the stored ease-in animation preference to false before the sheet
                        // is shown.
                        resetAnimationToggle()
                        it.showBottomSheet()
                    }
                    state.filterAutoShow = false
                }
            }
            .addTo(disposables)

        searchFilterController.state.updateFilterResults(FilterResults.Success(searchKey, searchResult))
    }

    private fun showFilterBottomSheet(fullyExpanded: Boolean = false) {
        // The sheet opens only with an attached view, outside master-details layout, and while the
        // filter is visible.
        if (view != null
            && !masterDetailsManager.useMasterDetails()
            && state.filterIsVisible
        )
            view?.showBottomSheet(fullyExpanded)
    }

    private fun updateLastSearches(label: String) {

        lastSearchesQueryHandler.saveSearch(
            params = state.params,
            searchKey = state.searchKey.toString(),
            label = label,
        )
    }

    // A null name becomes an empty description, and the params are copied into a read-only map.
    private fun createSearchToSave(name: String?, notifications: List<Notification>): SavedSearch.New {
        return SavedSearch.New(
            searchKey = state.searchKey.toString(),
            description = name ?: "",
            inputNotifications = notifications,
            params = state.params.toMap()
        )
    }

    // With a stored saved search id, the saved search is fetched first and a fetch error is
    // reported, which ends the flow. Without an id, the flow goes on with no existing search.
    override fun saveSearch() {
        val savedSearchId = state.savedSearchId
        if (savedSearchId != null) {
            savedSearchesRepository
                .getSavedSearch(savedSearchId)
                .subscribe(::handleSavedSearch) { AssertUtils.sendException(it) }
                .addTo(disposables)
        } else {
            handleSavedSearch(null)
        }
    }

    internal fun handleSavedSearch(fetchedSearch: SavedSearch?) {
        // The fetched search takes the current params, and its id is kept in the state when it is
        // an existing search.
        val savedSearch = fetchedSearch?.copyParams(state.params)
        if (savedSearch is SavedSearch.Existing) {
            state.savedSearchId = savedSearch.id
        }
        // A logged-out user is shown the login dialog, and the save goes on only from its
        // callback. Nothing happens without an attached view.
        if (spidInfo.isLoggedIn) {
            saveSearchWhenLoggedIn(savedSearch)
        } else {
            view?.context?.let {
                session.showLoginDialog(it) {
                    saveSearchWhenLoggedIn(savedSearch)
                }
            }
        }
    }

    private fun saveSearchWhenLoggedIn(savedSearch: SavedSearch?) {
        (savedSearch?.description ?: searchResults?.title).let { newName ->
            if (savedSearch is SavedSearch.Existing) {
                UpdateSearchDialog
                    .UpdateSearchDialogState(savedSearch)
                    .let { state ->
                        view?.context?.let {
                            dialogController.showDialog(it, state)
                        }
                    }
            } else {
                openSaveNewSearch(newName)
            }
        }
    }

    private fun requestSortOptions() {
        searchQuestService.sort(state.searchKey)
            .subscribe({ sortList ->
                state.sortOptions = sortList
                // A selected sort that the new options no longer offer is dropped before the
                // toolbar refreshes.
                if (sortList.none { option -> option.sort == state.selectedSort }) {
                    state.selectedSort = null
                }
                updateToolbar()
            }, { error ->
                AssertUtils.sendException(error)
                // A fetch failure is reported and handed to the view, which shows it in the
                // sorting sheet.
                view?.bottomSheetSortingOptionsError(error)
            })
            .addTo(disposables)
    }

    fun sortOrder(parameter: String, value: String) {
        state.selectedSort = value
        // In map mode only the state is updated, and no sort event reaches the search page.
        if (!state.isMap) searchPageController.event.send(SearchPageEvent.SortOrder(parameter, value))
    }

    override fun setSortingData(values: List<Sort>, selected: String) {
        // The options are ordered with a comparator keyed on the current search key before they
        // reach the view.
        val sortedValues = values.sortedWith(SortOptionComparator(state.searchKey))
        view?.updateBottomSheetSortingOptions(
            values = sortedValues,
            selected = selected,
        )
    }

    private fun resetAnimationToggle() {
        preferences.setBoolean("has-seen-ease-in-animation", false)
    }

    private fun openSearchScreen(display: Display) {
        // The local Display is mapped to the foundation Display by constant name, so both enums
        // must share their constant names. Map mode ignores the request.
        if (!state.isMap) searchPageController.event.send(SearchPageEvent.DisplayType(com.oblera.nmp.foundation.search.ui.Display.valueOf(display.name)))
    }

    @ToggleMode
    private fun getToggleMode(columns: Int): Int {
        // Map mode always gives 8. Otherwise 0 columns gives list (1), 1 column gives card (4),
        // and 2 or more gives grid (2).
        return if (state.isMap) {
            8
        } else {
            when (columns) {
                0 -> 1
                1 -> 4
                else -> 2
            }
        }
    }

    internal fun openSaveNewSearch(name: String?) {
        view?.openSaveNewSearch(name)
    }

    // Existing searches are updated and new ones created. Both paths show the success snackbar or
    // the failure toast.
    internal fun saveSearch(savedSearch: SavedSearch) {
        when (savedSearch) {
            is SavedSearch.Existing -> savedSearchesRepository
                .updateSavedSearch(
                    savedSearch,
                    onSuccess = { showSavedSearchSnackbar() },
                    onErrorUIHandler = { showSavedSearchErrorSnackbar() },
                )

            is SavedSearch.New -> savedSearchesRepository
                .newSaveSearch(
                    savedSearch,
                    onSuccess = { showSavedSearchSnackbar() },
                    onError = { showSavedSearchErrorSnackbar() },
                )
        }.addTo(disposables)
    }

    internal fun updateName(state: SavedSearchChangeNameDialog.State) {
        view?.updateName(state.savedSearch)
    }


    // Builds the notification list from the three checkbox states and saves a new search from the
    // current key and params, but only while a view is attached. On success it notifies the page,
    // stores the new id, tracks with a vertical taken from the saved key (or an empty vertical
    // when the key does not parse) and shows the snackbar.
    fun saveNewSearch(
        title: String,
        pushChecked: Boolean,
        mailChecked: Boolean,
        notificationCenterChecked: Boolean
    ) {
        val notifications = createNotificationList(
            listOf<Notification>(),
            pushChecked,
            mailChecked,
            notificationCenterChecked
        )
        createSearchToSave(
            name = title,
            notifications = notifications
        ).let { search ->
            view?.let {
                savedSearchesRepository.newSaveSearch(
                    search,
                    onSuccess = { savedSearch ->
                        searchPageController.event.send(SearchPageEvent.SaveSearchSuccess)
                        onNewSearchSavedSuccess(savedSearch.copy(savedSearch.id))
                        val vertical =
                            savedSearch.searchKey.toSearchKey()
                                ?.let { key ->
                                    PulseVerticalHelper.verticalFromSearchKey(key)
                                } ?: PulseVertical("")

                        searchTracking.trackClickOnSaveSearchComplete(
                            searchId = savedSearch.id,
                            vertical = vertical,
                            trackingVertical = searchResults?.metadata?.tracking?.vertical
                        )
                        showSavedSearchSnackbar()
                    },
                    onError = { showSavedSearchErrorSnackbar() }
                ).addTo(disposables)
            }
        }
    }

    internal fun showSavedSearchSnackbar() {
        view?.let {
            // The tooltip is published only when the snackbar is dismissed, so it always follows
            // the success message.
            FinnSnackbar.makeConfirmationSnackbarWithCallback(
                parent = it.findViewById<ViewGroup>(R.id.snackbar_container),
                message = it.context.getString(com.oblera.nmp.savedsearches.R.string.dialog_save_search_success),
                duration = Snackbar.LENGTH_SHORT,
                dismissCallback = { showSavedSearchTooltip() }
                ).show()
        }
    }

    internal fun showSavedSearchErrorSnackbar() {
        Toast.makeText(
            view?.context,
            com.oblera.nmp.savedsearches.R.string.dialog_save_search_fail,
            Toast.LENGTH_SHORT
        ).show()
    }

    internal fun showSavedSearchTooltip() {
        bottomBarTooltipPublisher.publish(
            BottomBarTooltipEvent(
                TabKey.MYPAGE,
                R.string.saved_search_tooltip,
                TooltipType.SAVED_SEARCH
            )
        )
    }

    fun trackClickViewSearchResultInMap() {
        view?.context?.let {
            SearchTracking.trackClickViewSearchResultInMap(it, pulseVertical())
        }
    }

    private fun onNewSearchSavedSuccess(savedSearch: SavedSearch.Existing) {
        state.savedSearchId = savedSearch.id
        updateToolbar()
    }

    // Builds an unsaved New search from the dialog input and opens the change-name dialog with it.
    // Nothing is stored here.
    fun changeNameClicked(
        pushIsChecked: Boolean,
        mailIsChecked: Boolean,
        notificationCenterIsChecked: Boolean,
        title: String
    ) {
        val notificationsList = createNotificationList(
                listOf<Notification>(),
                pushIsChecked,
                mailIsChecked,
                notificationCenterIsChecked
            )

        val search = createSearchToSave(title, notificationsList)

        SavedSearchChangeNameDialog.State(search)
            .let { state ->
                view?.context?.let {
                    dialogController.showDialog(it, state)
                }
            }
    }

    // Combined toggle flags: 13 = card | list | map, 11 = grid | list | map, 9 = list | map
    private fun getEnabledToggleModes(maxColumns: Int): Int {
        // A maxColumns of 0 or less gives 9, which enables only list and map once
        // updateToggleModes decodes the mask.
        return when {
            maxColumns == 1 -> 13
            maxColumns >= 2 -> 11
            else -> 9
        }
    }
}
