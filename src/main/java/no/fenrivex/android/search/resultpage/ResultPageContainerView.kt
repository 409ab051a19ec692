/*
 * Hosts the search result page: a coordinator layout that ties the toolbar menu, a filter bottom
 * sheet, the sort chooser, the view-options button and the save-search dialog to a presenter
 * resolved from Koin. onCreate must run after the layout's children exist, because views are
 * looked up by id; onDestroy undoes its changes to the shared bottom bar and clears the Rx
 * subscriptions. The filter sheet is driven by the inner BottomSheetHelper, which ties the grey
 * overlay, bottom bar fade, toolbar and handle fade and corner radii to the sheet's slide offset.
 * It also writes each settled sheet state into presenter.state so a later instance can restore it.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.saveNewSearchBottomSheet
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.search.R
import no.fenrivex.android.search.resultpage.menubar.MenubarFactory
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.ui.util.hideKeyboard
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.charcoal.ui.bottomsheet.BottomSheetBackButtonListener
import no.fenrivex.charcoal.ui.bottomsheet.SheetBehavior
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.searchui.tracking.SearchTracking
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.button.ViewOptionsButton
import no.ralrizo.search.quest.Sort
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.context.GlobalContext

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor that layout inflation calls.
 */
class ResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr),
    ViewLifecycle {

    /**
     * Resolved from the hosting activity's Koin scope; the cast throws if that activity is not a
     * ScopeActivity.
     */
    private val bottombarManager: BottomBarManager
            by lazy {
                (BaseContextWrapper.getActivity(context) as ScopeActivity)
                    .scope.get<BottomBarManager>()
            }

    /**
     * Looks in the context's Koin scope first and falls back to the root scope; lazy, so nothing
     * is resolved until first use.
     */
    private val presenter: ResultPageContainerPresenter by lazy {
        context.getKoinScope()?.get()
            ?: GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val toolbarManager: ToolbarManager by lazy {
        context.getKoinScope()?.get()
            ?: GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val masterDetailsManager: MasterDetailsManager by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    private val bottomBarSizeProvider: ResultPageBottomBarSizeProvider by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }

    /**
     * Collects the toolbar and display-mode subscriptions; clear() in onDestroy disposes them but
     * leaves the container reusable.
     */
    private val disposable = CompositeDisposable()

    private val greyBackground: View by ViewUtil.find(this, R.id.grey_background)
    private val finnToolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val snackbarContainer: ViewGroup by ViewUtil.find(this, R.id.snackbar_container)
    /**
     * Created only when filters are visible and master-details is off, so every call through it is
     * null-safe.
     */
    private var bottomSheetHelper: BottomSheetHelper? = null
    /**
     * Assigned only on the tablet path of showSortingOptions.
     */
    private lateinit var popupWindow: PopupWindow
    private var saveSearchBottomSheetDialog: BottomSheetDialog? = null
    private var displayModeSubscription: Disposable? = null
    /**
     * Supplied by the owner and run by the view-options map button; while null that click does
     * nothing.
     */
    var openMap: (() -> Unit)? = null

    override fun onCreate() {
        bottombarManager.setElevation(0f)
        initListeners()
        initSnackbarContainer()
        // In master-details mode the result frame keeps its margin and no filter sheet helper is
        // made.
        if (!masterDetailsManager.useMasterDetails()) {
            // When the bottom bar is hidden the min-touch-target height is used instead, the same
            // padding createBehavior adds to the sheet peek height, so the results end where the
            // collapsed sheet begins.
            val bottomBarHeight = if (presenter.state.showBottombar) {
                bottomBarSizeProvider.getBottomBarHeight(context)
            } else {
                resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
            }
            // setup filters
            if (presenter.state.filterIsVisible) {
                // Tapping the dimmed overlay collapses the sheet through the presenter rather than
                // directly.
                findViewById<View>(R.id.grey_background)?.setOnClickListener {
                    presenter.closeBottomSheet()
                }
                bottomSheetHelper = BottomSheetHelper(filterParent)
            }
            // position result frame
            val resultFrame = findViewById<View>(R.id.result_frame)
            val frameLayoutParams = resultFrame.layoutParams as MarginLayoutParams
            frameLayoutParams.bottomMargin = bottomBarHeight
            resultFrame.layoutParams = frameLayoutParams
        }
        // Runs in both layouts, so the filter sheet is also shown or hidden in master-details
        // mode.
        filterParent.visibility = if (presenter.state.filterIsVisible) View.VISIBLE else View.GONE
        setupViewOptionsButton()
    }

    /**
     * Clearing the error first lets the next opening of the sort chooser show results instead of
     * the old error.
     */
    fun updateBottomSheetSortingOptions(values: List<Sort>, selected: String) {
        sortingOptionsAdapter.error = null
        sortingOptionsAdapter.setData(values, selected)
    }

    /**
     * The error is only shown the next time showSortingOptions runs.
     */
    fun bottomSheetSortingOptionsError(throwable: Throwable) {
        sortingOptionsAdapter.error = throwable
    }

    private fun initSnackbarContainer() {
        // Lifts snackbars above the bottom bar, except in master-details mode where no offset is
        // applied.
        val bottomBarHeight = if (masterDetailsManager.useMasterDetails()) {
            0
        } else {
            bottomBarSizeProvider.getBottomBarHeight(context)
        }
        snackbarContainer.setMargins(bottom = bottomBarHeight)
    }

    private fun initListeners() {
        // Every emitted toolbar rebuilds its menu through onToolbar; stream errors are only
        // logged.
        toolbarManager.getToolbar().subscribe({
            onToolbar(it)
        }, {
            NmpLog.e(this, it)
        }).addTo(disposable)
    }

    override fun onDestroy() {
        // The helper may have faded out or hidden the shared bottom bar while sliding, so its
        // alpha, visibility, elevation and touch delegate are restored here.
        bottombarManager.resetElevation()
        bottombarManager.setTouchDelegate(null)
        disposable.clear()
        bottomSheetHelper?.onDestroy()

        bottombarManager.setAlpha(1f)
        bottombarManager.setVisibility(VISIBLE)
    }

    internal fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the toolbar is hidden and no sort or save actions are built.
        if (!presenter.state.isMap) {
            val actionTypes = mutableListOf(MenubarFactory.TYPE.SORT).apply {
                add(MenubarFactory.TYPE.SAVE)
            }

            MenubarFactory(presenter, actionTypes).updateActionbar(
                toolbar.menu,
                presenter.state.sortOptions,
                presenter.state.selectedSort,
                presenter.state.searchKey,
                supportsSave = presenter.searchResults?.supportsSave ?: false
            )
            finnToolbar.visibility = VISIBLE
        } else {
            finnToolbar.visibility = GONE
        }
    }

    private fun setupViewOptionsButton() {
        // Disposes any earlier subscription before subscribing again, so repeated calls keep one
        // listener.
        displayModeSubscription?.dispose()
        displayModeSubscription = presenter.toggleModeSubject.subscribe { toggleMode ->
            findViewById<ViewOptionsButton>(R.id.view_options)?.apply {
                setOnSortButtonClick {
                    showSortingOptions(this)
                }

                setOnOpenMapButtonClick {
                    openMap?.invoke()
                }

                val enabledDisplayOptions = presenter.enabledDisplayOptions.filterValues { it }
                // filterValues keeps only enabled entries; with three enabled options the
                // display-mode toggle is switched on, with two or fewer it is never wired up.
                if (enabledDisplayOptions.size > 2) {
                    enableMultipleViewOptions()

                    setOnDisplayOptionsButtonClick {
                        switchDisplayMode()
                    }

                    setDisplayIcon(
                        when (toggleMode) {
                            // Modes 4 and 2 show the List icon, matching switchDisplayMode, which
                            // opens the list from those modes.
                            4, 2 -> ViewOptionsButton.DisplayIcon.List
                            else -> ViewOptionsButton.DisplayIcon.Grid
                        }
                    )
                }

                visibility = VISIBLE
            }
        }.addTo(disposable)
    }

    private fun showSortingOptions(view: ViewOptionsButton) {
        // Closes the filter sheet and other dialogs first so only one sheet is open at a time.
        dismissAllBottomSheets()
        // A fresh view is inflated on each opening, while the adapter and its data are shared
        // across openings.
        val sortingView = LayoutInflater.from(view.context).inflate(R.layout.foundation_search_sorting_container, null)
        val finnResultLayout = sortingView.findViewById<FinnResultLayout>(R.id.sorting_options_result)
        val sortingList = sortingView.findViewById<FinnRecyclerView>(R.id.sorting_options)
        sortingList.setLayoutManager(LinearLayoutManager(view.context), FinnRecyclerView.DecorationType.NONE)
        sortingList.adapter = sortingOptionsAdapter
        // A stored loading error puts the layout into its error state; otherwise it shows the
        // result list.
        sortingOptionsAdapter.error?.let {
            finnResultLayout.setError(it)
        } ?: kotlin.run {
            finnResultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        }

        if (presenter.isTablet) {
            popupWindow = showListPopup(view.context, sheetView = sortingView, anchor = view)
        } else {
            sortingBottomSheet.setContentView(sortingView)
            // After setContentView the inflated view sits inside the dialog's sheet container,
            // whose behavior gets the default peek height.
            BottomSheetBehavior.from(sortingView.parent as View)
                .setPeekHeight(
                    view.context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height)
                        .toInt()
                )
            sortingBottomSheet.show()
        }
    }

    private fun switchDisplayMode() {
        val enabledDisplayOptions = presenter.enabledDisplayOptions.filterValues { it }
        // From mode 1 the grid opens only if CARD or GRID is enabled; from 4 or 2 the list opens;
        // any other mode does nothing.
        when (presenter.toggleModeSubject.value) {
            1 -> if (enabledDisplayOptions.containsKey(MenuBarToggleMode.CARD) ||
                enabledDisplayOptions.containsKey(MenuBarToggleMode.GRID)
            ) {
                presenter.openGrid()
            }

            4, 2 -> presenter.openList()
        }
    }

    /**
     * A chosen sort goes to the presenter, then whichever chooser is open is closed: the dialog if
     * showing, otherwise the tablet popup.
     */
    private val sortingOptionsAdapter = BottomSheetSortingOptionsAdapter(context) {
        presenter.sortOrder(MenubarFactory.TYPE.SORT.type, it.sort)
        if (sortingBottomSheet.isShowing) {
            sortingBottomSheet.dismiss()
        } else {
            popupWindow.dismiss()
        }
    }

    private val filterParent: ViewGroup by ViewUtil.find(this, R.id.bottom_sheet)
    /**
     * Throws if the filter sheet's content view does not implement BottomSheetBackButtonListener.
     */
    val backButtonListener: BottomSheetBackButtonListener
        get() = filterParent.findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_content) as BottomSheetBackButtonListener
    /**
     * One dialog reused for sorting; showSortingOptions replaces its content each time.
     */
    private var sortingBottomSheet = FinnBottomSheetDialog(context)

    /**
     * True in every state except collapsed, including dragging and settling; false when there is
     * no filter sheet.
     */
    val bottomSheetVisible: Boolean get() = bottomSheetHelper?.let { it.behaviorState != BottomSheetBehavior.STATE_COLLAPSED } ?: false

    fun showBottomSheet(fullyExpanded: Boolean = false) {
        bottomSheetHelper?.showBottomSheet(fullyExpanded)
    }

    fun hideBottomSheet() {
        // The keyboard is hidden first so no open filter input stays focused under the collapsed
        // sheet.
        hideKeyboard(this)
        bottomSheetHelper?.hideBottomSheet()
    }

    fun openSaveNewSearch(name: String?) {
        dismissAllBottomSheets()
        openSaveNewSearchBottomSheet(name)
    }

    private fun dismissAllBottomSheets() {
        saveSearchBottomSheetDialog?.dismiss()
        sortingBottomSheet.dismiss()
        bottomSheetHelper?.hideBottomSheet()
    }

    private fun openSaveNewSearchBottomSheet(name: String?) {
        // Tracks the click before the dialog is built, using the vertical from result metadata and
        // the one derived from the search key.
        val vertical = presenter.searchResults?.metadata?.tracking?.vertical
        SearchTracking.trackClickOnSaveSearch(
            context = context,
            vertical = PulseVerticalHelper.verticalFromSearchKey(presenter.searchKey),
            trackingVertical = vertical
        )
        // A null name becomes an empty string.
        val saveSearchBottomSheetState = SaveSearchBottomSheetState(name ?: "", true, false, true)
        // The dialog is kept so dismissAllBottomSheets can close it and updateName can edit it.
        saveSearchBottomSheetDialog = context.saveNewSearchBottomSheet(
            saveSearchBottomSheetState,
            { name, push, email, nc ->
                presenter.saveNewSearch(name, push, email, nc)
            },
            { isPushSelected, isEmailSelected, isNcSelected ->
                presenter.changeNameClicked(isPushSelected, isEmailSelected, isNcSelected, name ?: "")
            }
        )
    }

    fun updateName(newSavedSearch: SavedSearch) {
        // Sets the title to the new description and rebinds change-name to the saved notification
        // flags, so a later rename starts from the stored values.
        saveSearchBottomSheetDialog?.apply {
            findViewById<TextView>(R.id.title)?.text = newSavedSearch.description
            findViewById<Button>(com.oblera.nmp.savedsearches.R.id.change_name_button)?.setOnClickListener {
                presenter.changeNameClicked(
                    newSavedSearch.inputNotifications.contains(Notification.PUSH),
                    newSavedSearch.inputNotifications.contains(Notification.EMAIL),
                    newSavedSearch.inputNotifications.contains(Notification.NC),
                    newSavedSearch.description
                )
            }
        }
    }

    fun showCreateSavedSearchFailure() {
        context.toast(R.string.saved_search_creation_error)
    }

    /**
     * Private Class that handles the events on the Filter Sheet View
     */
    private inner class BottomSheetHelper(private val bottomSheetParent: ViewGroup) {

        /**
         * Cached views; they stay null until initViews finds children in the sheet.
         */
        private var bottomSheetHandle: View? = null
        private var bottomSheetToolbar: View? = null
        private var roundedBackground: GradientDrawable? = null
        private var roundedShadow: GradientDrawable? = null
        private val maxCornerRadius = bottomSheetParent.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_radius)
        /**
         * GradientDrawable radii are x/y pairs for the four corners starting top-left, so filling
         * indices 0 to 3 rounds only the two top corners.
         */
        private val cornerRadii = FloatArray(8).apply {
            fill(element = maxCornerRadius, fromIndex = 0, toIndex = 4)
        }

        /**
         * Last radius applied, so drawables are only updated when it changes.
         */
        private var cornerRadius: Float = 0f
        private var viewsAdded = false
        private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                this@BottomSheetHelper.onStateChanged(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@BottomSheetHelper.onSlide(slideOffset)
            }
        }

        /**
         * Declared after bottomSheetCallback because createBehavior registers that callback while
         * the property is being initialized.
         */
        val bottomSheetBehavior: SheetBehavior<ViewGroup> = createBehavior(bottomSheetCallback)

        init {
            // State restore runs now, but finding views is posted because the sheet's content may
            // not be added yet.
            initBottomSheet()

            this@ResultPageContainerView.post {
                initViews()
            }
        }

        val behaviorState: Int get() = bottomSheetBehavior.state

        internal fun onStateChanged(newState: Int) {
            // On collapse the overlay is removed and the keyboard hidden.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                greyBackground.visibility = View.GONE
                hideKeyboard(this@ResultPageContainerView)
            }

            // Only settled states are stored, so a restored sheet never starts in dragging or
            // settling.
            if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                presenter.state.bottomSheetState = newState
            }
        }

        internal fun onSlide(slideOffset: Float) {
            if (slideOffset > 0) {
                greyBackground.visibility = View.VISIBLE
            }

            animateBottomSheetAppearance(slideOffset)
            greyBackground.alpha = slideOffset

            // With halfExpandedRatio 0.5, an offset of 0.1 gives 1 - 0.2 * 2 = 0.6, and from 0.125
            // upward the alpha is clamped to 0, so the bar is gone early in the slide.
            val bottomBarAlpha = (1 - ((slideOffset / bottomSheetBehavior.halfExpandedRatio) * 2)).coerceAtLeast(0f)
            if (presenter.state.showBottombar) {
                // coerceAtLeast returns exactly 0f when clamping, so this branch matches and the
                // bar is also set to GONE.
                when (bottomBarAlpha) {
                    0f -> bottombarManager.apply {
                        setAlpha(bottomBarAlpha)
                        setVisibility(GONE)
                    }

                    else -> bottombarManager.apply {
                        setAlpha(bottomBarAlpha)
                        setVisibility(VISIBLE)
                    }
                }
            }
        }

        fun onDestroy() {
            // Detaches the callback so a destroyed container no longer receives sheet events.
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        }

        private fun initViews(): Boolean {
            // Returns false while the sheet has no children; callers retry later.
            viewsAdded = bottomSheetParent.childCount > 0
            if (!viewsAdded) {
                return false
            }

            // make a sort of cache of view references
            bottomSheetHandle = findViewById(no.fenrivex.bottomsheetfilter.R.id.sheet_handle)
            bottomSheetToolbar = findViewById(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_toolbar_container)

            roundedBackground = (findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_toolbar_background)?.background as GradientDrawable?)
            roundedShadow = (findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_handle_shadow)?.background as GradientDrawable?)
            // adjust current appearance
            val alpha = if (behaviorState == BottomSheetBehavior.STATE_COLLAPSED) 0f else 1f
            if (presenter.state.showBottombar) {
                bottomSheetHandle?.alpha = alpha
            }
            bottomSheetToolbar?.alpha = alpha

            return true
        }

        private fun createBehavior(callback: BottomSheetBehavior.BottomSheetCallback): SheetBehavior<ViewGroup> {
            return SheetBehavior.from(bottomSheetParent).apply {
                val handleHeight = resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_shadow_height).toInt()
                val bottomPadding = if (presenter.state.showBottombar) {
                    bottomBarSizeProvider.getBottomBarHeight(context)
                } else {
                    resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
                }
                // Peek height is the shadow height plus the same bottom padding used for the
                // result frame margin in onCreate.
                peekHeight = handleHeight + bottomPadding
                addBottomSheetCallback(callback)
            }
        }

        private fun initBottomSheet() {
            bottombarManager.setElevation(0f)
            bottombarManager.setTouchDelegate(this@ResultPageContainerView)
            // Restores the last settled state, or collapsed if none was stored.
            bottomSheetBehavior.state = presenter.state.bottomSheetState ?: BottomSheetBehavior.STATE_COLLAPSED

            // Setting the state programmatically fires no slide, so the overlay and bottom bar are
            // set to match a half-expanded or expanded sheet here.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                greyBackground.visibility = View.VISIBLE
                greyBackground.alpha = bottomSheetBehavior.halfExpandedRatio
                if (presenter.state.showBottombar) {
                    bottombarManager.setAlpha(0f)
                    bottombarManager.setVisibility(GONE)
                }
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                greyBackground.visibility = View.VISIBLE
                greyBackground.alpha = 1f
                if (presenter.state.showBottombar) {
                    bottombarManager.setAlpha(0f)
                    bottombarManager.setVisibility(GONE)
                }
            }
        }

        private fun animateBottomSheetAppearance(slideOffset: Float) {
            // Retries initViews on each slide until the sheet's children exist; until then nothing
            // is animated.
            if (!viewsAdded && !initViews()) {
                // default to no views when the views haven't been added at setup
                return
            }

            // fade in the toolbar over the top of the handle
            bottomSheetToolbar?.alpha = ((slideOffset - 0.05f) * 8).coerceIn(0f, 1f)

            if (presenter.state.showBottombar) {
                // adjust handle alpha
                bottomSheetHandle?.alpha = (8 * slideOffset).coerceIn(0f, 1f)

                // adjust the corners radius
                val newRadius = (slideOffset * height).coerceAtMost(maxCornerRadius)
                if (cornerRadius != newRadius) {
                    cornerRadii.fill(element = newRadius, fromIndex = 0, toIndex = 4)
                    roundedBackground?.cornerRadii = cornerRadii
                    roundedShadow?.cornerRadii = cornerRadii
                    cornerRadius = newRadius
                }
            }
        }

        fun showBottomSheet(fullyExpanded: Boolean = false) {
            // Half-expanded by default; fully expanded only on request. Overlay and bottom bar
            // then follow through the slide callback.
            bottomSheetBehavior.state = if (fullyExpanded) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }

        fun hideBottomSheet() {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
