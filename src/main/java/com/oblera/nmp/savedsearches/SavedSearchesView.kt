/*
 * Shows the user's saved searches as a list that can be filtered by text and sorted, opened as a
 * search, or managed through a settings bottom sheet. The view model supplies the list stream and
 * holds the current query and sort. The init block subscribes to that stream at construction, and
 * onCreate sets up the toolbar, sort button and search field, shows progress, then asks the view
 * model to load. Loaded lists pass through onSearchesLoaded into the adapter, whose filter applies
 * the typed query. Settings taps open a sheet built from listeners made by the presenter's
 * settings helper, updateName refreshes that sheet after a rename, and onDestroy clears
 * subscriptions and hands the list state back to the view model.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmOverloads

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.lazyScreenViewModel
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView
import no.ralrizo.search.Vertical

import no.fenrivex.koinext.getKoinScope

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class SavedSearchesView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Holds the settings sheet that was last opened, so updateName can reach it and a second
     * settings tap can close it. It is set to null when a repeat tap dismisses it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    private val viewModel: SavedSearchesViewModel by lazyScreenViewModel()

    /**
     * Looked up lazily from the context's Koin scope when one exists, otherwise from the root
     * scope of the default Koin context.
     */
    private val presenter: SavedSearchesPresenter by lazy {
        context.getKoinScope()?.get<SavedSearchesPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The adapter's callbacks are bound to this view's methods: a row tap calls
     * onSavedSearchClicked and a settings tap calls handleSettingsClicked.
     */
    private var listAdapter: SavedSearchesAdapter =
        SavedSearchesAdapter(::onSavedSearchClicked, ::handleSettingsClicked)

    /**
     * Gathers every subscription made here so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    private val notificationTracking: NotificationTracking by GlobalContext.get().scopeRegistry.rootScope.inject<NotificationTracking>()

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val searchViewStub: ViewStub by ViewUtil.find(this, no.fenrivex.toolbar.R.id.search_container_view_stub)
    private val sortButton: TextView by ViewUtil.find(this, R.id.sort_button)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.saved_search_result_layout)
    private val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.saved_search_result_view)

    /**
     * Assigned only in initToolBar when the stub is inflated, and read by initSearchListener, so
     * initToolBar must run first.
     */
    private lateinit var searchView: SearchView

    /**
     * Subscribed during construction, so lists emitted before onCreate still reach
     * onSearchesLoaded. Each emission is paired with the query the view model holds at that
     * moment, and errors are only logged.
     */
    init {
        viewModel.savedSearches.subscribe({
            onSearchesLoaded(it, viewModel.currentSearchQuery)
        }, {
            NmpLog.e(this, "Error loading saved searches", it)
        }).addTo(disposables)
    }

    override fun onCreate() {
        recyclerView.adapter = listAdapter
        // Turns off splitting of multi-touch events across children.
        recyclerView.setMotionEventSplittingEnabled(false)
        initToolBar()
        initSortButton()
        initSearchListener()
        // Progress stays visible until the first list arrives through onSearchesLoaded.
        resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
        viewModel.loadSavedSearches()
        // The view model's saved list state is restored onto the recycler view on each emission,
        // and onDestroy hands the current state back.
        disposables.add(viewModel.listViewState.subscribe { recyclerView.restoreListviewState(it) })
        SearchTracking.trackViewSavedSearches(context)
    }

    fun initSortButton() {
        sortButton.visibility = View.VISIBLE
        // The label is read from the view model's current sort, so a recreated view shows the sort
        // already in use.
        sortButton.text = sortButton.context.getString(viewModel.currentSort.stringResource)
        sortButton.setOnClickListener {
            // The sheet opens with the current sort. Its callback updates the label before asking
            // the view model to re-sort.
            showSortBottomSheet(sortButton.context, viewModel.currentSort) { newSort ->
                sortButton.text = sortButton.context.getString(newSort.stringResource)
                viewModel.sortSavedSearches(newSort)
            }
        }
    }

    fun initToolBar() {
        toolbar.setTitle(R.string.my_stored_searches)

        // The stub is inflated only once. A non-empty query kept in the view model is written back
        // into the field.
        if (ViewUtil.wasNotInflated(searchViewStub)) {
            searchView = searchViewStub.inflate() as SearchView
            searchView.setSearchHint(context.getString(R.string.saved_search_search_hint))
            if (viewModel.currentSearchQuery.isNotEmpty()) {
                searchView.setSearchText(viewModel.currentSearchQuery)
            }
        }
    }

    fun initSearchListener() {
        // Each text change is stored in the view model, so later loads pass it to
        // onSearchesLoaded, and it is applied to the adapter's filter at once.
        searchView.searchTextUpdatedListener = { searchText: String ->
            viewModel.currentSearchQuery = searchText
            listAdapter.filter.filter(searchText)
        }
    }

    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy(recyclerView.listviewState)
    }

    fun onSearchesLoaded(searches: List<SavedSearchListItem>, query: String) {
        // Example: an empty list with query "" shows the empty state. An empty list with query
        // "car" still uses result mode and passes the empty list to the adapter, so the empty
        // state appears only when nothing is saved and no query is set.
        if (searches.isEmpty() && query.isEmpty()) {
            resultLayout.setResultMode(FinnResultLayoutMode.EMPTY)
        } else {
            resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
            listAdapter.setItems(searches, query)
        }
    }

    /**
     * Updates existing BottomSheet's title and change name listener
     */
    fun updateName(newSavedSearch: SavedSearch.Existing) {
        bottomSheetDialog?.run {
            // Both lookups are null-safe, so a sheet without these views is left unchanged.
            findViewById<TextView>(R.id.title)?.run {
                text = newSavedSearch.description
            }

            findViewById<Button>(R.id.change_name_button)?.apply {
                setOnClickListener {
                    // Rebuilds the change-name listener from the renamed search, so a further
                    // rename starts from the new description. It is invoked with that search's
                    // PUSH, EMAIL and NC flags.
                    presenter.savedSearchSettingsHelper
                        .createChangeNameListener(newSavedSearch, presenter::showDialog)
                        .invoke(
                            newSavedSearch.inputNotifications.contains(Notification.PUSH),
                            newSavedSearch.inputNotifications.contains(Notification.EMAIL),
                            newSavedSearch.inputNotifications.contains(Notification.NC)
                        )
                }
            }
        }
    }

    fun onSavedSearchClicked(savedSearch: SavedSearch.Existing) {
        val item = savedSearch.toApiItem()
        // A search key that cannot be converted ends the call without navigating.
        val searchKey = savedSearch.searchKey.toSearchKey() ?: return

        // Example: a BAP search with an "orgId" parameter counts as this case and passes false as
        // the third SearchList argument. Any other search passes true.
        val isBodaDrillDownSearch =
            item.parameters.containsKey("orgId") && searchKey.vertical == Vertical.BAP

        getNavigator(context).set(
            context, GlobalScreens.SearchList(
                item.parameters,
                searchKey,
                !isBodaDrillDownSearch,
                descriptionId = "NOT_IN_USE",
                savedSearchId = savedSearch.id
            )
        )
    }

    /**
     * Opens a BottomSheetDialog to show and manage a SavedSearch
     */
    fun handleSettingsClicked(savedSearch: SavedSearch.Existing) {
        // The sheet state copies the description and three flags telling whether PUSH, EMAIL and
        // NC are among the input notifications.
        val bottomSheetState = savedSearch.run {
            SaveSearchBottomSheetState(
                description,
                inputNotifications.contains(Notification.PUSH),
                inputNotifications.contains(Notification.EMAIL),
                inputNotifications.contains(Notification.NC)
            )
        }

        // A tap while a sheet is showing only dismisses it and returns, so taps toggle the sheet.
        // A kept sheet that is no longer showing is replaced below.
        bottomSheetDialog?.run {
            if (isShowing) {
                dismiss()
                bottomSheetDialog = null
                return
            }
        }

        // Builds all four listeners for this search from the presenter's settings helper. The
        // returned dialog is kept for updateName and for the toggle check.
        presenter.savedSearchSettingsHelper.run {
            val switchChangedListener = createSwitchChangedListener(savedSearch)
            val deleteItemClickListener = createDeleteItemClickListener(savedSearch)
            val changeNameListener = createChangeNameListener(savedSearch, presenter::showDialog)
            val shareItemClickListener = createShareItemClickListener(savedSearch)

            bottomSheetDialog = showSavedSearchSettingsBottomSheet(context,
                bottomSheetState,
                switchChangedListener,
                deleteItemClickListener,
                shareItemClickListener,
                changeNameListener,
                notificationTracking)
        }
    }
}
