/*
 * An abstract CoordinatorLayout that runs a search result page's screen logic through the
 * ViewLifecycle callbacks and delegates data and actions to a subclass-supplied presenter.
 * onCreate prepares the bottom bar, subscribes to the presenter's toolbar stream, positions the
 * snackbar container, then lets the subclass set up its detail view and bottom sheet; onDestroy
 * undoes the bottom bar changes and clears the presenter's disposables. Sort options share one
 * adapter and appear either in a popup on tablets or in a bottom sheet dialog on other devices.
 * The save-search flow closes the other sheets, opens a dialog whose callbacks go to the
 * presenter, and can later rebind that dialog after a rename.
 */
package com.oblera.nmp.foundation.search.resultpage

import no.fenrivex.android.search.resultpage.showListPopup
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.menubar.MenuBarToggleMode
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.saveNewSearchBottomSheet
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.ui.bottomsheet.BottomSheetBackButtonListener
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionsButton
import no.ralrizo.search.quest.Sort
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.context.GlobalContext

/**
 * Subclasses supply the concrete views, the sorting adapter and the presenter; the shared code
 * here only wires them together.
 */
@StabilityInferred(parameters = 0)
abstract class SearchResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {
    abstract val snackBarContainer: ViewGroup
    abstract val sortingOptionsAdapter: BottomSheetSortingOptionsAdapter
    abstract val bottomSheetView: ViewGroup
    abstract val backgroundView: View
    abstract val presenter: SearchResultPageContainerPresenter
    /**
     * Resolved on first access from the hosting activity's Koin scope; the cast throws if that
     * activity is not a ScopeActivity, so the first access, which is in onCreate, needs such a
     * host.
     */
    open val bottomBarManager: BottomBarManager by lazy {
        val activity = BaseContextWrapper.getActivity(context) as ScopeActivity
        activity.scope.get()
    }
    /**
     * Koin's inject delegate resolves this from the root scope on first use, not at construction.
     */
    open val masterDetailsManager: MasterDetailsManager by GlobalContext.get().scopeRegistry.rootScope.inject()
    open val bottomBarSizeProvider: ResultPageBottomBarSizeProvider by GlobalContext.get().scopeRegistry.rootScope.inject()
    var openMap: (() -> Unit)? = null
    open val finnToolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    /**
     * Created once with the view and reused; showSortingOptions replaces its content view on each
     * call.
     */
    open var sortingBottomSheet: FinnBottomSheetDialog = FinnBottomSheetDialog(context)
    /**
     * Null until showSaveNewSearchBottomSheet assigns it, so updateSavedSearchName and
     * dismissAllBottomSheets do nothing before then.
     */
    open var saveSearchBottomSheetDialog: BottomSheetDialog? = null

    /**
     * Null until initBottomSheetHelper runs; every caller uses a safe call, so bottom sheet show,
     * hide and visibility checks are no-ops before that.
     */
    open var bottomSheetHelper: SearchBottomSheetHelper? = null

    /**
     * The dialog is checked first, so when it is showing the popup branch is skipped for that
     * call.
     */
    open fun dismissSortOptionView() {
        if (sortingBottomSheet.isShowing) {
            sortingBottomSheet.dismiss()
        } else if (::popupWindow.isInitialized) {
            // popupWindow is assigned only by showSortingOptions on tablets, so this branch runs
            // only once the tablet popup has been shown.
            popupWindow.dismiss()
        }
    }

    /**
     * Must run before showBottomSheet, hideBottomSheet or bottomSheetVisible have any effect,
     * since they all go through this helper.
     */
    open fun initBottomSheetHelper(mainView: ViewGroup, state: SearchResultPageContainerState) {
        bottomSheetHelper = SearchBottomSheetHelper(
            mainView,
            bottomSheetView,
            backgroundView,
            state,
            bottomBarManager,
            bottomBarSizeProvider
        )
    }

    open fun getBackButtonListener(): BottomSheetBackButtonListener {
        // Precondition: the bottom sheet must contain bottom_sheet_content and that view must
        // implement BottomSheetBackButtonListener, otherwise the cast throws.
        return bottomSheetView.findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_content) as BottomSheetBackButtonListener
    }

    /**
     * False when no helper exists or the sheet is collapsed; any other behavior state, including
     * dragging or settling, counts as visible.
     */
    open val bottomSheetVisible: Boolean
        get() = bottomSheetHelper?.let { it.behaviorState != BottomSheetBehavior.STATE_COLLAPSED } ?: false

    /**
     * Elevation is dropped before the subclass hooks run, and autoShowBottomSheet comes after the
     * detail view is set up.
     */
    override fun onCreate() {
        bottomBarManager.setElevation(0f)
        initToolbarListener()
        initSnackBarContainer()
        if (!masterDetailsManager.useMasterDetails()) {
            setUpDefaultDetailView()
        }
        autoShowBottomSheet()
        setupViewOptionsButton()
    }

    abstract fun setupViewOptionsButton()

    abstract fun setUpDefaultDetailView()

    open fun initSnackBarContainer() {
        // In master-details mode the margin is 0; otherwise it equals the bottom bar height so
        // snackbars sit above the bar.
        val bottomMargin = if (masterDetailsManager.useMasterDetails()) {
            0
        } else {
            bottomBarSizeProvider.getBottomBarHeight(context)
        }
        snackBarContainer.setMargins(bottom = bottomMargin)
    }

    open fun initToolbarListener() {
        val toolbar = presenter.toolbarManager.toolbar
        // An error is logged and, as in any Rx stream, ends the subscription, so later toolbar
        // emissions are no longer handled.
        val disposable = toolbar.subscribe({
            onToolbar(it)
        }, {
            NmpLog.e(this, it)
        })

        // Adding to presenter.disposables lets onDestroy's clear end this subscription.
        disposable.addTo(presenter.disposables)
    }

    abstract fun onToolbar(toolbar: FinnToolbar)

    override fun onDestroy() {
        bottomBarManager.resetElevation()
        bottomBarManager.setTouchDelegate(null)
        // clear disposes current subscriptions but keeps the composite usable, so a later onCreate
        // can add to it again.
        presenter.disposables.clear()
        bottomSheetHelper?.onDestroy()
        // Alpha and visibility are reset unconditionally, so the bar ends fully opaque and visible
        // whatever state the page left it in.
        bottomBarManager.setAlpha(1.0f)
        bottomBarManager.setVisibility(VISIBLE)
    }

    open fun showToolbar(
        sortOptions: List<Sort>,
        selectedSort: String?,
        toolbarMenu: Menu
    ) {
        // The menu always gets the sort entry and then the save entry.
        val types = ArrayList<MenubarFactory.TYPE>()
        types.add(MenubarFactory.TYPE.SORT)
        types.add(MenubarFactory.TYPE.SAVE)
        val menubarFactory = MenubarFactory(presenter, types, presenter.sortTypeResolver)
        menubarFactory.updateActionbar(
            toolbarMenu,
            sortOptions,
            selectedSort,
            presenter.searchKey,
            presenter.searchResults?.supportsSave ?: false
        )
        finnToolbar.visibility = VISIBLE
    }

    open fun hideToolbar() {
        finnToolbar.visibility = GONE
    }

    /**
     * Assigned only on tablets; the isInitialized check in dismissSortOptionView avoids reading it
     * before assignment, which would throw.
     */
    private lateinit var popupWindow: PopupWindow

    /**
     * Declared on ViewOptionsButton so the button itself is passed as the popup anchor.
     */
    open fun ViewOptionsButton.showSortingOptions() {
        dismissAllBottomSheets()

        // A fresh layout is inflated on every call while the adapter instance is shared across
        // calls.
        val view = LayoutInflater.from(context).inflate(R.layout.foundation_search_sorting_container, null)
        val sortingOptionsResult = view.findViewById<FinnResultLayout>(R.id.sorting_options_result)

        val sortOptionsContainer = view.findViewById<LegacyRecyclerView>(R.id.sorting_options)
        sortOptionsContainer.setLayoutManager(
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false),
            LegacyRecyclerView.DecorationType.NONE
        )
        sortOptionsContainer.setAdapter(sortingOptionsAdapter)

        // The adapter's error at opening time decides the mode: non-null shows the error, null
        // shows the results list.
        sortingOptionsAdapter.error?.let {
            sortingOptionsResult.setError(it)
        } ?: run {
            sortingOptionsResult.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        }

        if (presenter.isTablet) {
            popupWindow = showListPopup(context, view, this)
        } else {
            sortingBottomSheet.setContentView(view)

            // After setContentView the inflated view's parent is the dialog's sheet container,
            // which BottomSheetBehavior.from needs to find the behavior.
            val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
            // The dimension is truncated by toInt, so a value of 300.7 px becomes a peek height of
            // 300.
            bottomSheetBehavior.peekHeight = context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height)
                .toInt()
            sortingBottomSheet.show()
        }
    }

    // Switches from mode 1 to grid when a grid or card mode is enabled, and from modes 2 and 4 back to list
    open fun switchDisplayMode() {
        // Keeps only options mapped to true, so a key that is present but disabled does not count
        // below.
        val enabledDisplayOptions = presenter.enabledDisplayOptions.filterValues { enabled -> enabled }

        // Tracing: value 1 with GRID enabled calls openGrid, value 1 with neither CARD nor GRID
        // enabled does nothing, and 2 or 4 always calls openList whatever is enabled.
        val currentValue = presenter.toggleModeSubject.value
        when (currentValue) {
            1 -> {
                if (enabledDisplayOptions.containsKey(MenuBarToggleMode.CARD) || enabledDisplayOptions.containsKey(
                        MenuBarToggleMode.GRID
                    )
                ) {
                    presenter.openGrid()
                }
            }

            4, 2 -> {
                presenter.openList()
            }

            else -> {
                // No action needed
            }
        }
    }

    open fun updateBottomSheetSortingOptions(values: List<Sort>, selected: String) {
        // Clearing the error first means the next showSortingOptions shows the results instead of
        // a stale error.
        sortingOptionsAdapter.error = null
        sortingOptionsAdapter.setData(values, selected)
    }

    open fun bottomSheetSortingOptionsError(throwable: Throwable) {
        // The error stays until the next updateBottomSheetSortingOptions call clears it.
        sortingOptionsAdapter.error = throwable
    }

    var displayModeSubscription: Disposable? = null

    open fun showBottomSheet(fullyExpanded: Boolean = false) {
        bottomSheetHelper?.showBottomSheet(fullyExpanded)
    }

    open fun hideBottomSheet() {
        // The keyboard is hidden even when no helper exists yet.
        hideKeyboard()
        bottomSheetHelper?.hideBottomSheet()
    }

    abstract fun autoShowBottomSheet()

    open fun dismissAllBottomSheets() {
        // Closes the save dialog, the sorting dialog and the helper's sheet; the tablet popup is
        // handled by dismissSortOptionView.
        saveSearchBottomSheetDialog?.dismiss()
        sortingBottomSheet.dismiss()
        bottomSheetHelper?.hideBottomSheet()
    }

    open fun openSaveNewSearch(name: String?) {
        // Dismissing first leaves only the new save sheet open.
        dismissAllBottomSheets()
        openSaveNewSearchBottomSheet(name)
    }

    abstract fun openSaveNewSearchBottomSheet(name: String?)

    open fun showSaveNewSearchBottomSheet(
        name: String,
        params: Map<String, List<String>>
    ) {
        // The vertical passed to tracking is null when results, metadata or tracking are missing,
        // and the click is still tracked.
        val tracking = presenter.searchResults?.metadata?.tracking
        SearchTracking.trackClickOnSaveSearch(
            context,
            PulseVerticalHelper.verticalFromSearchKey(presenter.searchKey),
            tracking?.vertical
        )
        val state =
            SaveSearchBottomSheetState(name, true, false, true)
        // The first callback saves with the title and notification flags the user chose; the
        // second reports a name change using the name this sheet was opened with.
        saveSearchBottomSheetDialog = context.saveNewSearchBottomSheet(
            state,
            { title: String, push: Boolean, email: Boolean, nc: Boolean ->
                presenter.saveNewSearch(
                    params,
                    title,
                    push,
                    email,
                    nc
                )
            },
            { push: Boolean, email: Boolean, nc: Boolean ->
                presenter.changeSavedSearchNameClicked(
                    context,
                    params,
                    name, push, email, nc
                )
            }
        )
    }

    /**
     * Does nothing when no save dialog exists; otherwise shows the new description and rebinds the
     * change-name button so later clicks use the renamed search.
     */
    open fun updateSavedSearchName(newSavedSearch: SavedSearch, params: Map<String, List<String>>) {
        saveSearchBottomSheetDialog?.let { sheet ->
            val title = sheet.findViewById<TextView>(com.oblera.nmp.savedsearches.R.id.title)
            title?.text = newSavedSearch.description

            val changeNameButton = sheet.findViewById<Button>(com.oblera.nmp.savedsearches.R.id.change_name_button)
            changeNameButton?.setOnClickListener {
                // Flags come from the saved search's notifications, so a list holding only PUSH
                // gives push true, email false and nc false.
                val push = newSavedSearch.inputNotifications.contains(Notification.PUSH)
                val email = newSavedSearch.inputNotifications.contains(Notification.EMAIL)
                val nc = newSavedSearch.inputNotifications.contains(Notification.NC)
                presenter.changeSavedSearchNameClicked(
                    context,
                    params,
                    newSavedSearch.description,
                    push,
                    email,
                    nc
                )
            }
        }
    }
}
