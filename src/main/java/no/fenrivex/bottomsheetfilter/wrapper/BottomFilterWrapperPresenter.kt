/*
 * Presenter for a bottom-sheet search filter: it binds one view, turns search results into filter
 * maps and keeps a stack of filter screens in step with that view. Filter results from the search
 * filter controller go through a coroutine that loads sub-markets. They then go to a filter map
 * built on a computation thread, which is sent through a replaying subject to every data
 * subscriber. Selection changes come back from FilterSelections and are pushed to the controller
 * as query pairs and applied selections. takeView must come first, because most handlers read the
 * view. dropView cancels the subscriptions, coroutines, stack listeners and callbacks it set up.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlin.jvm.optionals.getOrNull

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.util.addTo
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationDirection
import no.fenrivex.bottomsheetfilter.core.navigation.BottomSheetFilterNavigationStack
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.fenrivex.bottomsheetfilter.filters.FilterSearchFieldThresholdProvider
import no.fenrivex.bottomsheetfilter.filters.FinnGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.filters.removeSelectionsNotAvailable
import no.fenrivex.bottomsheetfilter.service.AutoCompleteService
import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.fenrivex.bottomsheetfilter.tooltips.SubmarketFilterTooltip
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem
import no.fenrivex.charcoal.controllers.filter.ExternalSearch
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.InAppSearch
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.filter.NestedNavigationItemFilter
import no.fenrivex.charcoal.controllers.filter.RootNavigationItemFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.FilterSelections
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.controllers.selection.convertSearchKeyToMarketSelection
import no.fenrivex.charcoal.controllers.selection.convertUrlParametersToSelections
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder
import no.fenrivex.charcoal.extensions.formatWithoutSuffix
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.filter.verticallist.SubMarketListItem
import no.fenrivex.charcoal.ui.filter.verticallist.VerticalListView
import no.fenrivex.charcoal.ui.tooltip.VerticalListViewCalloutView
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.marketfilter.MarketCache
import no.fenrivex.searchdata.marketfilter.SubverticalType
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * Runs as a CoroutineScope on the main dispatcher. It keeps several pieces of mutable state: a
 * navigation stack, pending and applied selections, a listener map and a latest-filter-map
 * subject. Every method expects to be called on the main thread, except the filter-map build.
 */
class BottomFilterWrapperPresenter(
    private val navigationStack: BottomSheetFilterNavigationStack,
    private val autoCompleteService: AutoCompleteService,
    private val preferences: UserPreferences,
    private val marketCache: MarketCache,
    private val filterSelections: FilterSelections,
    private val bottomFilterState: BottomFilterState,
    private val filteredResultState: FilteredResultState,
    private val searchFilterController: SearchFilterController,
    private val filterTagEventController: FilterTagEventController,
    private val masterDetailsManager: MasterDetailsManager,
    private val filterDefinitionFactory: FilterDefinitionFactory,
    private val filterSearchFieldThresholdProvider: FilterSearchFieldThresholdProvider
) : FilterPresenter, Presenter<BottomFilterWrapperView>,
    CoroutineScope {

    /**
     * Most handlers read this with a safe call, so events that arrive after dropView do nothing.
     * getApplyButtonText and geoFilterConfig dereference it with !! instead.
     */
    override var view: BottomFilterWrapperView? = null
    /**
     * The SupervisorJob keeps one failed launch from cancelling the others. dropView cancels only
     * the children, so the same scope can launch again after the next takeView.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * Holds every Rx subscription made by this presenter. dropView calls clear rather than
     * dispose, so the container still accepts subscriptions after a later takeView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Only one auto-complete callback is kept at a time: each subscribeToAutoCompleteSuggestions
     * call replaces it, and dropView sets it to null.
     */
    private var onAutoCompleteListener: ((autoCompletedList: List<String>) -> Unit)? = null
    private var onNavigateUpListener: (() -> Unit)? = null
    /**
     * Being a BehaviorSubject, it hands its latest map to each new subscriber. That is why
     * addSelectionFromParameters and subscribeToFilterData can run before or after the first map
     * exists.
     */
    private val filterMapSubject = BehaviorSubject.create<FilterMap>()
    /**
     * Keys are either a top-level filter id or "other-listener-<filterId>", and each value is
     * called with its own key. Registering the same key again replaces the earlier listener.
     */
    private val appliedSelectionsUpdatedListeners =
        mutableMapOf<String, (topLevelId: String) -> Unit>()
    /**
     * Needs an attached view at each read and is built from the current view's context. A read
     * may happen on the computation thread in createFilterMap.
     */
    private val geoFilterConfig: GeoFilter.Config
        get() = FinnGeoFilterConfig(view!!.context)
    /**
     * Receives raw search text from searchTextChanged, and setUpAutoCompleteListener debounces it.
     * Nothing is requested until that pipeline is subscribed in takeView.
     */
    private val autoCompletePublishSubject: PublishSubject<String> = PublishSubject.create()

    private val submarketFilterTooltip by lazy { SubmarketFilterTooltip(preferences) }
    override val onVerticalListViewItemShown: (VerticalListViewCalloutView, String) -> Unit
        get() = submarketFilterTooltip.onVerticalListViewItemShownTooltip

    /**
     * Builds one (query, value) pair for each forEachQuery callback and sends the pairs to the
     * controller. A null market config sends a null search key. Any config other than InAppSearch
     * or null throws IllegalStateException inside the applied-selections subscriber.
     */
    private fun updateResultPage(reloadSearch: Boolean) {
        val filters = mutableListOf<Pair<String, String>>().apply {
            filterSelections.forEachQuery { query, values -> add(query to values) }
        }

        val marketConfig = bottomFilterState.marketConfig
        if (marketConfig is InAppSearch || marketConfig == null) {
            searchFilterController.state.updateQuery(
                searchKey = (marketConfig as? InAppSearch)?.searchKey,
                filters,
                reloadSearch
            )
        } else {
            error("Invalid marketConfig state, expected InAppSearch or null, got ${marketConfig::class.java}")
        }
    }

    /**
     * Delegates straight to FilterSelections, which decides the generic type T.
     */
    override fun <T : FilterSelection> getSelection(id: String): T? = filterSelections.getSelection(id)

    @Suppress("ReturnCount")
    fun getApplyButtonText(viewIsRoot: Boolean): String {
        if (viewIsRoot) {
            bottomFilterState.currentNumberOfHits?.let {
                return view!!.context.getString(
                    R.string.button_bottom_sheet_filter_close_with_hits,
                    it.formatWithoutSuffix()
                )
            }
            return view!!.context.getString(R.string.button_bottom_sheet_filter_close)
        }
        return view!!.context.getString(R.string.button_bottom_sheet_filter_apply)
    }

    /**
     * Turns the applied selections under one top-level id into chip data. The label is chosen by
     * selection type: text, then title, then selectionTitle. selectionId is the class simple name,
     * for example "TextFilterSelection", and navigateToFilterFromChip compares against exactly
     * that name.
     */
    private fun getAppliedFilterData(topLevelId: String): List<AppliedFilterData> {
        return filterSelections.getAppliedSelections(topLevelId).map {
            AppliedFilterData(
                label = when (it) {
                    is TextFilterSelection -> it.text
                    is ListFilterSelection -> it.title
                    else -> it.selectionTitle
                },
                filterId = it.id,
                contentDescription = it.contentDescription,
                isEnabled = it.isValid,
                navigationStack = it.navigationStack,
                selectionId = it::class.simpleName.orEmpty(),
                topLevelId = it.topLevelId
            )
        }
    }

    /**
     * Returns early on an empty list, so FilterSelections is never asked to remove nothing.
     */
    override fun removeAppliedFilterSelections(filterIds: List<String>) {
        if (filterIds.isEmpty()) {
            return
        }

        filterSelections.removeAppliedFilter(filterIds)
    }

    override fun selectionIsSelected(parentId: String): Boolean {
        return filterSelections.filterIsSelected(parentId)
    }

    override fun subSelectionIsSelected(parentId: String): Boolean = filterSelections.hasSelectedSubFilters(parentId)

    override fun navigateToFilterView(
        title: String,
        viewBuilder: TopLevelFilterViewBuilder,
        id: String,
        alwaysShowBottomView: Boolean
    ) {
        // Nothing is pushed when no view is attached. When a view is attached, the new item goes
        // through the stack observer set up in initNavigationStackListener.
        view?.buildNavigationItem(
            title = title,
            itemId = id,
            alwaysShowBottomView = alwaysShowBottomView,
            topViewBuilder = viewBuilder
        )?.also(navigationStack::push)
    }

    /**
     * Search focus wins over selection state: while searching, the reset button is hidden even if
     * selections are applied. Otherwise any applied selection enables it.
     */
    private fun handleResetButtonState() {
        if (view?.isSearchInFocus() == true) {
            view?.hideResetButton()
        } else if (filterSelections.getAppliedSelections().isNotEmpty()) {
            view?.enableResetButton()
        } else {
            view?.disableResetButton()
        }
    }

    /**
     * An in-app market is stored and replaces the current market, which drops the old market's
     * selections and shows a loader. An external market is never stored: the dropdown closes and
     * the link is sent as an event. Any other MarketConfig type falls through and does nothing.
     */
    override fun marketSelected(listItem: SubMarketListItem) {
        when (val marketConfig = listItem.marketConfig) {
            is InAppSearch -> {
                bottomFilterState.marketConfig = listItem.marketConfig
                filterSelections.clear()
                view?.subMarketSelected(listItem.title)
                view?.showMarketLoadingIndicator()
            }
            is ExternalSearch -> {
                view?.hideSubMarketDropdown()
                searchFilterController.event.send(SearchFilterEvent.OpenExternalLink(marketConfig.externalUrl))
            }
        }
    }

    fun hasSubMarkets(): Boolean = bottomFilterState.hasSubmarkets

    /**
     * Reads the same preference key that setEaseInAnimationToggle writes.
     */
    fun hasSeenAnimation(): Boolean = preferences.getBoolean("has-seen-ease-in-animation")

    override fun selectedMarket(): MarketConfig? {
        return bottomFilterState.marketConfig
    }

    /**
     * Sets up two subscriptions. The first shows the apply button while pending selections differ
     * from the applied ones. The second reacts to applied changes. The controller also receives
     * the current applied selections once, so its state matches before any change arrives.
     */
    private fun setupFilterSelections() {
        filterSelections.selectionsUpdatedListener.subscribe(
            {
                view?.apply {
                    if (filterSelections.anySelectionsNotApplied()) {
                        showApplyButton(getApplyButtonText(viewIsRoot = false))
                    } else {
                        hideApplyButton()
                    }
                }
            },
            {
                NmpLog.e(this, it)
            }
        ).addTo(disposables)

        // Sends the initial snapshot, so that selections applied before this view was bound reach
        // the controller straight away.
        searchFilterController.state.updateFilterSelection(filterSelections.getAppliedSelections())

        filterSelections.appliedSelectionsUpdatedListener
            .subscribe(
                { reloadSearch ->
                    handleResetButtonState()
                    // Order within one update: reset button, result query, per-filter listeners,
                    // then the controller's copy of the applied selections.
                    updateResultPage(reloadSearch)
                    // Each listener gets its own key. The "other-listener-" entries from
                    // setEnabledDisabledListener ignore that argument.
                    appliedSelectionsUpdatedListeners.forEach { entry ->
                        entry.value(entry.key)
                    }
                    searchFilterController.state.updateFilterSelection(filterSelections.getAppliedSelections())
                },
                {
                    NmpLog.e(this, it)
                }
            ).addTo(disposables)
    }

    /**
     * The view is set before anything else, because every listener below reads it.
     * parseUrlToSelections is true only when nothing is applied yet. The first successful filter
     * map then turns the URL parameters into selections once.
     */
    override fun takeView(view: BottomFilterWrapperView) {
        this.view = view
        initListeners()
        setupFilterSelections()
        bottomFilterState.parseUrlToSelections = filterSelections.getAppliedSelections().isEmpty()
        handleResetButtonState()
        // A local flag caught by the lambda, so setupNavigationStack runs only on the first filter
        // result after each takeView.
        var firstResult = true

        searchFilterController.state
            .filterResults
            .subscribe(
                { filterResults ->
                    handleFilterResults(filterResults)
                    if (firstResult) {
                        setupNavigationStack()
                        firstResult = false
                    }
                },
                {
                    NmpLog.e(this, it)
                }
            ).addTo(disposables)

        setUpAutoCompleteListener()

        view.setupBackButton { onBackPressed() }

        // Reset clears every selection in FilterSelections. The applied-selection listener then
        // updates the reset button and the result query.
        view.setupResetButton {
            filterSelections.clear()
            view.hideSubMarketDropdown()
            view.resetScrollPosition()
        }

        view.setupCancelButton { onBackPressed() }
    }

    /**
     * Hit counts only change the apply button at root and outside master-details layouts. An empty
     * Optional stores null and leaves the button as it is.
     */
    private fun initListeners() {
        searchFilterController.state.hits.subscribe(
            {
                view?.apply {
                    if (this@BottomFilterWrapperPresenter.currentViewIsRoot() &&
                        !masterDetailsManager.useMasterDetails()
                    ) {
                        val hits = it.getOrNull()
                        bottomFilterState.currentNumberOfHits = hits
                        if (hits != null) {
                            showApplyButton(getApplyButtonText(true))
                        }
                    }
                }
            },
            {
                NmpLog.e(this, it)
            }
        ).addTo(disposables)

        // Each tag event sets the sheet mode first and tells the view before navigating. Focus is
        // then given to either the filter views or the text search.
        filterTagEventController.listenForEvents()
            .subscribe(
                {
                    when (it) {
                        is FilterTagEvent.NavigateToFilter -> {
                            bottomFilterState.mode = BottomSheetMode.FILTERS
                            view?.toggleMode(bottomFilterState.mode)
                            navigateToFilterFromChip(it.filter)
                        }
                        is FilterTagEvent.RemoveFilterTag -> removeAppliedSelection(it.filterId)
                        is FilterTagEvent.OpenFilterClicked -> {
                            bottomFilterState.mode = BottomSheetMode.FILTERS
                            view?.toggleMode(bottomFilterState.mode)
                            view?.resetPillScrollPosition()
                            navigateToTopView()
                            view?.giveFilterViewsFocus()
                        }
                        is FilterTagEvent.NavigateToFilterSearchOnly -> {
                            bottomFilterState.mode = BottomSheetMode.SEARCH_ONLY
                            view?.toggleMode(bottomFilterState.mode)
                            // With no filter attached to the event, the stack is only collapsed to
                            // the top view.
                            it.filter?.let { filter ->
                                processNavigationStack(filter)
                            }
                            navigateToTopView()
                            view?.giveTextSearchFocus()
                        }
                    }
                },
                { NmpLog.e(this, it) }
            )
            .addTo(disposables)
    }

    /**
     * If the stack is empty or at root, it pops, registers the observer and pushes a freshly built
     * root. The root's bottom view is visible unless master-details is in use. Otherwise it
     * rebuilds the stack and pops its top, then pushes it back after registering the observer.
     * That way only the re-push reaches the new observer.
     */
    private fun setupNavigationStack() {
        if (navigationStack.isEmpty() || currentViewIsRoot()) {
            /*
                this is the first entry into showing the root bottom filter view.
                clear the stack and push the root
             */
            navigationStack.pop()
            initNavigationStackListener()
            view?.buildInitialNavigationItem()
                ?.apply {
                    // showDismissButton(true) reduces to "not master-details".
                    initialVisibilityOfBottomView = if (showDismissButton(true)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
                ?.also {
                    navigationStack.push(next = it)
                }
        } else {
            rebuildStack()
            val tempNavItem = navigationStack.peek()
            tempNavItem?.run {
                navigationStack.pop()
                initNavigationStackListener()
                navigationStack.push(next = tempNavItem)
            }
        }
    }

    /**
     * Waits for the current or next filter map, using take(1) on the replaying subject. It then
     * removes selections for the overriding queries before applying the converted ones. The
     * subscription is held in disposables, so it is cancelled by dropView if no map has arrived.
     */
    fun addSelectionFromParameters(parameters: Map<String, List<String>>, overridesParameters: List<String>) {
        filterMapSubject.take(1).subscribe(
            { filterMap ->
                if (overridesParameters.isNotEmpty()) {
                    filterSelections.removeFiltersWithQuery(overridesParameters)
                }
                val selections = convertUrlParametersToSelections(parameters, filterMap)
                if (selections.isNotEmpty()) {
                    filterSelections.applySelections(selections)
                }
            },
            { NmpLog.e(this, it) }
        ).addTo(disposables)
    }

    /**
     * Text waits 400 ms of quiet, repeats are dropped, and switchMap drops an older request when a
     * new query arrives. For example, "b", "bi" and "bik" typed within 400 ms cause one request,
     * for "bik". A request error is logged and ends that inner stream empty, so the pipeline keeps
     * running.
     */
    private fun setUpAutoCompleteListener() {
        disposables.add(
            autoCompletePublishSubject
                .debounce(400, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { query ->
                    autoCompleteService.getAutoCompleteSuggestions(query, filteredResultState.searchKey.toString())
                        .doOnError { NmpLog.e(this, it) }
                        .onErrorResumeNext(Observable.empty())
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        if (result.isSuccessful && !result.body()?.list.isNullOrEmpty()) {
                            // A successful, non-empty body sends the suggest strings, and a
                            // successful empty or null body sends an empty list. An unsuccessful
                            // response is only logged, and the callback is not called.
                            onAutoCompleteListener?.invoke(result.body()?.list?.map { it.suggest }.orEmpty())
                        } else if (result.isSuccessful) {
                            onAutoCompleteListener?.invoke(emptyList())
                        } else {
                            NmpLog.e(this, result.message())
                        }
                    },
                    { NmpLog.e(this, it) }
                )
        )
    }

    /**
     * The dismiss button shows only at root and never in a master-details layout.
     */
    private fun showDismissButton(isRoot: Boolean): Boolean {
        return isRoot && !masterDetailsManager.useMasterDetails()
    }

    /**
     * Runs on the main dispatcher. The sub-market lookup suspends first, so both the success path
     * and the error path receive the same sub-market list. retrySubverticals reuses this whole
     * path.
     */
    private fun handleFilterResults(filterResults: FilterResults) {
        launch {
            val subMarkets = getSubverticals(filterResults)
            when (filterResults) {
                is FilterResults.Success -> onFilterSuccess(filterResults, subMarkets)
                is FilterResults.Error -> onFilterError(filterResults.error, subMarkets = subMarkets)
            }
        }
    }

    /**
     * Does nothing if no view is attached. It stores the search key and the sub-market flag, then
     * builds the filter map on the computation scheduler and handles the result on the main
     * thread.
     */
    private fun onFilterSuccess(filterResults: FilterResults.Success, subMarkets: List<MarketConfig>) {
        view?.run {
            val searchResult = filterResults.searchResult
            val searchKey = filterResults.searchKey
            filteredResultState.searchKey = searchKey
            bottomFilterState.hasSubmarkets = subMarkets.isNotEmpty()

            val filterDefinition = filterDefinitionFactory.create(searchKey, searchResult)
            // createFilterMap reads geoFilterConfig, and so the presenter's view, on the
            // computation thread.
            Single.fromCallable { createFilterMap(this, filterDefinition, searchResult, subMarkets) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { filterMap ->
                        if (filterMap.marketFilter.hasSubMarkets()) {
                            setSubMarket(searchKey.toString(), filterMap.marketFilter)
                        }

                        stopLoading()

                        // URL parameters become selections only on the first map after a takeView
                        // with nothing applied. They are applied with reloadSearch = false.
                        if (bottomFilterState.parseUrlToSelections) {
                            convertUrlParametersToSelections(
                                filteredResultState.params,
                                filterMap
                            ).also { selections ->
                                if (selections.isNotEmpty()) {
                                    filterSelections.applySelections(selections, reloadSearch = false)
                                }
                            }
                            // Cleared even when no selections were found, so later results never
                            // parse the URL again.
                            bottomFilterState.parseUrlToSelections = false
                        }

                        // Emitted after the URL selections are applied, so subscribers and
                        // addSelectionFromParameters see the map after those initial selections.
                        filterMapSubject.onNext(filterMap)
                        // Context-aware selections are the applied ones whose topLevelId is among
                        // the definition's context-aware ids. removeSelectionsNotAvailable checks
                        // them against the new map's multi-level filters, and the ids it returns
                        // are removed. An empty result returns early in
                        // removeAppliedFilterSelections.
                        filterDefinition.topLevelContextAwareItemFilters.map { it.toString() }.let { idsToRemove ->
                            filterSelections.getAppliedSelections().filter { idsToRemove.contains(it.topLevelId) }
                        }.also { selectionsContextAware ->
                            removeAppliedFilterSelections(
                                filterIds = removeSelectionsNotAvailable(
                                    filters = filterMap.multipleLevelFilters,
                                    contextAwareSelections = selectionsContextAware
                                )
                            )
                        }

                        // The tooltip is shown only after the map is emitted, and only when the
                        // market filter has sub-markets.
                        if (filterMap.marketFilter.hasSubMarkets()) {
                            showSubMarketTooltip(searchKey)
                        }
                    },
                    { NmpLog.e(this@BottomFilterWrapperPresenter, it) }
                ).let {
                    it.addTo(disposables)
                }
        }
    }

    /**
     * Runs on the computation thread. Apart from its arguments, it reads the presenter's view
     * through geoFilterConfig.
     */
    private fun createFilterMap(
        view: View,
        filterDefinition: FilterDefinition,
        searchResult: SearchResult,
        subMarkets: List<MarketConfig>
    ) = createFilterMapFrom(
        searchResult = searchResult,
        filterDefinition = filterDefinition,
        geoFilterConfig = geoFilterConfig,
        subMarkets = subMarkets,
        context = view.context
    )

    /**
     * Builds a map with no search result or definition and attaches the error, then emits it so
     * subscribers can show the failure. URL parsing and context-aware cleanup are skipped on this
     * path.
     */
    private fun onFilterError(error: Throwable?, subMarkets: List<MarketConfig>) {
        view?.run {
            val filterMap = createFilterMapFrom(
                searchResult = null,
                filterDefinition = null,
                geoFilterConfig = geoFilterConfig,
                subMarkets = subMarkets,
                context = context
            ).copy(error = error)

            filterMapSubject.onNext(filterMap)
        }
    }

    /**
     * Fills in the market only when none is set, so a market chosen through marketSelected is
     * kept.
     */
    private fun setSubMarket(searchKey: String, marketFilter: MarketFilter) {
        convertSearchKeyToMarketSelection(searchKey, marketFilter).let { selection ->
            if (bottomFilterState.marketConfig == null) {
                bottomFilterState.marketConfig = marketFilter[selection]
            }
        }
    }

    /**
     * Nested items are copied with a recomputed bottom-view flag. currentViewIsRoot reads the
     * current stack size, so every item gets the same result. Root items are dropped and replaced
     * by a new root with its bottom view visible, placed first. Nothing happens without a view.
     */
    private fun rebuildStack() {
        view?.let { activeView ->
            navigationStack.stack.mapNotNull {
                when (it) {
                    is NestedNavigationItemFilter -> {
                        val currentViewIsRoot = currentViewIsRoot()
                        it.copy(
                            initialVisibilityOfBottomView = if (showDismissButton(currentViewIsRoot) ||
                                anyFiltersNotApplied()
                            ) {
                                VISIBLE
                            } else {
                                GONE
                            }
                        )
                    }
                    is RootNavigationItemFilter -> null
                }
            }.also {
                activeView.buildInitialNavigationItem()
                    .apply { initialVisibilityOfBottomView = VISIBLE }
                    .also { rootItem ->
                        navigationStack.replaceStack(listOf(rootItem) + it)
                    }
            }
        }
    }

    /**
     * A change with no previous item replaces the view's content with the initial item. Otherwise
     * the direction decides whether the view animates down or up.
     */
    private fun initNavigationStackListener() {
        navigationStack.observe {
            when {
                it.prev == null -> view?.replaceWithInitial(it.next)
                else ->
                    when (it.direction) {
                        BottomSheetFilterNavigationDirection.NAVIGATE_DOWN -> onNavigateDown(it.next)
                        // Root is checked after the change, so returning to a one-item stack
                        // counts as root and applies pending selections.
                        BottomSheetFilterNavigationDirection.NAVIGATE_UP -> onNavigateUp(it.next, currentViewIsRoot())
                    }
            }
        }
    }

    override fun getAncestorIds() = navigationStack.getAncestorIds()

    /**
     * An empty stack also counts as root.
     */
    override fun currentViewIsRoot(): Boolean = navigationStack.size <= 1

    /**
     * Always returns true, so back is always consumed: it pops a nested screen or, at root, closes
     * the sheet through an event.
     */
    override fun onBackPressed(): Boolean {
        when {
            navigationStack.size > 1 -> {
                navigationStack.pop()
            }
            else -> closeBottomSheet()
        }
        return true
    }

    /**
     * Tooltips are cancelled while the view is still set, because cancelTooltips reaches the view.
     * Stack observers are removed here, and setupNavigationStack registers them again on the first
     * result after the next takeView.
     */
    override fun dropView() {
        cancelTooltips()
        view = null
        navigationStack.removeListeners()
        appliedSelectionsUpdatedListeners.clear()
        disposables.clear()
        coroutineContext.cancelChildren()
        onAutoCompleteListener = null
    }

    private fun cancelTooltips() {
        submarketFilterTooltip.cancel()
        view?.cancelSubMarketTooltip()
        view?.hideTooltip()
    }

    private fun closeBottomSheet() {
        searchFilterController.event.send(SearchFilterEvent.CloseBottomSheet)
    }

    /**
     * Receives the latest map immediately, if one exists, and every later one. The subscription
     * lives in disposables, so dropView ends it.
     */
    fun subscribeToFilterData(onNewData: (filterMap: FilterMap) -> Unit) {
        disposables.add(
            filterMapSubject.subscribe(
                {
                    onNewData(it)
                },
                { NmpLog.e(this, it) }
            )
        )
    }

    override fun searchTextChanged(query: String) {
        autoCompletePublishSubject.onNext(query)
    }

    override fun subscribeToAutoCompleteSuggestions(onAutoCompleteResult: (autoCompletedList: List<String>) -> Unit) {
        this.onAutoCompleteListener = onAutoCompleteResult
    }

    /**
     * Keeps "location" and "geo" mutually exclusive. Each is enabled only while the other has no
     * applied selections, for example, an applied geo selection makes the location listener
     * receive false. The listener is called once right away. Other ids are ignored.
     */
    override fun setEnabledDisabledListener(filterId: String, listener: (isEnabled: Boolean) -> Unit) {
        if (filterId == "location") {
            appliedSelectionsUpdatedListeners["other-listener-$filterId"] = {
                listener(getAppliedFilterData("geo").isEmpty())
            }
            listener(getAppliedFilterData("geo").isEmpty())
        } else if (filterId == "geo") {
            appliedSelectionsUpdatedListeners["other-listener-$filterId"] = {
                listener(getAppliedFilterData("location").isEmpty())
            }
            listener(getAppliedFilterData("location").isEmpty())
        }
    }

    /**
     * Replaces any listener already stored for this top-level id and sends the current applied
     * data straight away.
     */
    override fun subscribeToAppliedSelections(
        topLevelFilterId: String,
        listener: (list: List<AppliedFilterData>) -> Unit
    ) {
        appliedSelectionsUpdatedListeners[topLevelFilterId] = {
            listener(getAppliedFilterData(it))
        }
        listener(getAppliedFilterData(topLevelFilterId))
    }

    /**
     * The bottom view shows when the item always wants it or when there are pending selections not
     * yet applied.
     */
    private fun onNavigateDown(item: BottomSheetFilterNavigationItem) {
        cancelTooltips()
        item.initialVisibilityOfBottomView = if (item.alwaysShowBottomView || anyFiltersNotApplied()) {
            VISIBLE
        } else {
            GONE
        }

        view?.navigateDownTo(item)
    }

    /**
     * The navigate-up listener runs at most once, because it is cleared after it is called.
     * Reaching root applies pending selections before the list is refreshed. Without a view, the
     * function returns before updating visibility or navigating.
     */
    private fun onNavigateUp(item: BottomSheetFilterNavigationItem, isRoot: Boolean) {
        onNavigateUpListener?.invoke()
        onNavigateUpListener = null
        if (isRoot) applyAllSelections()
        val verticalListView: VerticalListView? = when (item) {
            is NestedNavigationItemFilter -> {
                val activeView = view ?: return
                // Rebuilds the nested screen so its vertical list can be marked again from the
                // current selections.
                item.topViewBuilder.recreateView(activeView.inflater, activeView, this)
                    .findViewById<VerticalListView>(R.id.vertical_list_view)
            }
            is RootNavigationItemFilter -> null
        }

        verticalListView?.let {
            it.listItems = it.listItems
                .map { listItem ->
                    val isSelected = filterSelections.filterIsSelected(listItem.id)
                    // Partial means a sub-selection exists while the item itself is not selected
                    // and is not a select-all row. So an item with only a child selected gets
                    // selected = true and partiallySelected = true. Disabled items are always
                    // shown as selected.
                    val subIsSelected = subSelectionIsSelected(listItem.id) &&
                        !isSelected && !listItem.isSelectAll
                    listItem.copyAndUpdate(
                        selected = isSelected || subIsSelected || listItem.isDisabled,
                        partiallySelected = subIsSelected
                    )
                }
        }

        // Off root, the bottom view stays visible when the item asks for it or when selections are
        // pending.
        item.initialVisibilityOfBottomView = if (showDismissButton(isRoot) ||
            item.alwaysShowBottomView ||
            anyFiltersNotApplied()
        ) {
            VISIBLE
        } else {
            GONE
        }
        view?.navigateUpTo(item, isRoot)
    }

    fun setEaseInAnimationToggle() {
        preferences.setBoolean("has-seen-ease-in-animation", true)
    }

    /**
     * At root this closes the sheet. Deeper, it applies pending selections and collapses to the
     * top view.
     */
    override fun bottomButtonClicked() {
        if (currentViewIsRoot()) {
            closeBottomSheet()
        } else {
            applyAllSelections()
            navigateToTopView()
        }
    }

    override fun setOnNavigateUpListener(listener: (() -> Unit)?) {
        onNavigateUpListener = listener
    }

    private fun anyFiltersNotApplied() = filterSelections.anySelectionsNotApplied()

    /**
     * Copies the current stack into the selection, so its chip can later navigate back to this
     * screen. An invalid selection is not added and disables the apply button.
     */
    override fun onSelectionAdded(filterSelection: FilterSelection) {
        filterSelection.navigationStack.addAll(navigationStack.stack)
        if (filterSelection.isValid) {
            filterSelections.selectionAdded(filterSelection)
            view?.enableApplyButton()
        } else {
            view?.disableApplyButton()
        }
    }

    override fun onInvalidSelection(selectionId: String) {
        filterSelections.selectionRemoved(selectionId)
        view?.showApplyButton(getApplyButtonText(viewIsRoot = false), false)
    }

    override fun onSelectionRemoved(selectionId: String) {
        filterSelections.selectionRemoved(selectionId)
    }

    override fun removeAppliedSelection(filterId: String) = removeAppliedFilterSelections(listOf(filterId))

    override fun inlineSelectionApplied(filterSelection: FilterSelection) {
        filterSelection.navigationStack.addAll(navigationStack.stack)
        filterSelections.applySelection(filterSelection)
    }

    override fun textSelectionApplied(filterSelection: FilterSelection) {
        applyTextFilter(filterSelection)
    }

    override fun autoCompleteTextSelectionApplied(filterSelection: FilterSelection, position: Int) {
        applyTextFilter(filterSelection)
    }

    override fun shouldOfferSearchField(filter: TreeFilter): Boolean {
        return filterSearchFieldThresholdProvider.shouldShowSearchField(filter)
    }

    /**
     * Applies the new selection when an existing text selection with that id differs from it,
     * which includes a non-text new selection. Otherwise it applies only if the new text is
     * non-empty. For example, existing "bike" with new "" is applied, but no existing selection
     * with new "" is ignored.
     */
    private fun applyTextFilter(filterSelection: FilterSelection) {
        val textSelection = filterSelections.getSelection<TextFilterSelection>(filterSelection.id)
        val newSelection = filterSelection as? TextFilterSelection
        if (textSelection != null && textSelection != newSelection) {
            filterSelections.applySelection(filterSelection)
        } else if (newSelection?.text.isNotNullOrEmpty()) {
            filterSelections.applySelection(filterSelection)
        }
    }

    private fun applyAllSelections() {
        filterSelections.applyAwaitingSelections()
    }

    /**
     * Does nothing at root. Otherwise it removes the entries between root and top, then pops the
     * top.
     */
    fun navigateToTopView() {
        val stackSize = navigationStack.size
        if (stackSize > 1) {
            navigationStack.removeAllInBetween()
            navigationStack.pop()
        }
    }

    override fun onScrollReachedTopListener(reachedTop: Boolean) {
        if (!reachedTop) {
            view?.introduceElevation()
        } else {
            view?.removeElevation()
        }
    }

    /**
     * Rebuilds the stack from the chip's saved stack. It then scrolls to the pill for list
     * selections, or resets the pill scroll otherwise. Text selections switch the sheet to search
     * mode at the top view instead.
     */
    override fun navigateToFilterFromChip(filter: AppliedFilterData) {
        processNavigationStack(filter)

        if (filter.selectionId == ListFilterSelection::class.simpleName) {
            view?.scrollToPill(filter.filterId)
        } else {
            view?.resetPillScrollPosition()
        }

        if (filter.selectionId == TextFilterSelection::class.simpleName) {
            navigateToTopView()
            bottomFilterState.mode = BottomSheetMode.SEARCH
            view?.toggleMode(bottomFilterState.mode)
            view?.giveTextSearchFocus()
        }
    }

    /**
     * Only the last saved item decides the path. For a nested item it pushes a freshly built copy
     * and then replaces the whole stack with the saved one. For a root item it sets a new root. A
     * missing view returns before the focus step.
     */
    private fun processNavigationStack(filter: AppliedFilterData) {
        if (filter.navigationStack.isNotEmpty()) {
            val navStack = filter.navigationStack
            navStack.last()
                .also {
                    when (it) {
                        is NestedNavigationItemFilter -> {
                            navigationStack.push(
                                view?.buildNavigationItem(
                                    title = it.title.orEmpty(),
                                    itemId = it.id,
                                    alwaysShowBottomView = it.alwaysShowBottomView,
                                    topViewBuilder = it.topViewBuilder
                                ) ?: return
                            )
                            navigationStack.replaceStack(navStack)
                        }
                        is RootNavigationItemFilter -> {
                            navigationStack.setRoot(
                                next = view?.buildInitialNavigationItem() ?: return
                            )
                        }
                    }
                }
        }

        if (filter.selectionId != TextFilterSelection::class.simpleName) {
            view?.giveFilterViewsFocus()
        }
    }

    /**
     * The common BAP search key skips the cache and yields no sub-markets. On a cache failure it
     * shows retry, logs and returns an empty list. On success, EXTERNAL entries become
     * ExternalSearch, with an empty link when absent, and entries with a search key become
     * InAppSearch. All others are dropped.
     */
    private suspend fun getSubverticals(filterResults: FilterResults): List<MarketConfig> {
        return if (filterResults.searchKey == SearchKey.SEARCH_ID_BAP_COMMON) {
            emptyList()
        } else {
            marketCache.getSubverticals(filterResults.searchKey).fold(
                {
                    view?.showRetryButton(filterResults)
                    NmpLog.e(this, it)
                    emptyList()
                },
                {
                    view?.hideRetryButton()
                    it.mapNotNull { subvertical ->
                        when {
                            subvertical.type == SubverticalType.EXTERNAL -> {
                                ExternalSearch(title = subvertical.label, externalUrl = subvertical.link.orEmpty())
                            }
                            subvertical.searchKey.isNotNullOrEmpty() -> {
                                InAppSearch(
                                    title = subvertical.label,
                                    searchKey = subvertical.searchKey!!
                                )
                            }
                            else -> null
                        }
                    }
                }
            )
        }
    }

    /**
     * Runs the full result handling again, including a new sub-market fetch.
     */
    fun retrySubverticals(filterResults: FilterResults) {
        handleFilterResults(filterResults)
    }

    fun isSearchOnlyMode(): Boolean = bottomFilterState.mode == BottomSheetMode.SEARCH_ONLY
}
