/*
 * Hosts the filter bottom sheet: a toolbar, a swappable top content area and an apply button at
 * the bottom. A presenter obtained from Koin supplies data and decisions; this view reacts by
 * restyling the toolbar, building the sub-market list and swapping filter screens with slide
 * transitions. `buildInitialNavigationItem` creates the root `BottomFilterView`, which
 * `replaceWithInitial` and root navigation later place in the top container, so it has to run
 * first. A loading overlay can cover the top area and stays up for a minimum time. Some state is
 * shared between methods: `alwaysShowBottomView` decides whether `hideApplyButton` may hide the
 * bottom bar, and a visible loading view stops `showApplyButton` from revealing it.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.oblera.nmp.Tooltip

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.bottomsheetfilter.BottomFilterView
import no.fenrivex.bottomsheetfilter.R
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.bottomsheetfilter.tooltips.SubmarketTooltip
import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.charcoal.controllers.filter.MarketFilter
import no.fenrivex.charcoal.controllers.filter.NestedNavigationItemFilter
import no.fenrivex.charcoal.controllers.filter.RootNavigationItemFilter
import no.fenrivex.charcoal.controllers.selection.StepperFilterSelection
import no.fenrivex.charcoal.controllers.viewbuilder.GeoFilterTopLevelViewBuilder
import no.fenrivex.charcoal.controllers.viewbuilder.RangeFilterTopLevelViewBuilder
import no.fenrivex.charcoal.controllers.viewbuilder.StepperFilterTopLevelViewBuilder
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder
import no.fenrivex.charcoal.controllers.viewbuilder.TreeFilterTopLevelViewBuilder
import no.fenrivex.charcoal.ui.bottomsheet.BottomSheetBackButtonListener
import no.fenrivex.charcoal.ui.bottomsheet.SheetSplitView
import no.fenrivex.charcoal.ui.filter.marketfilter.createMarketListView
import no.fenrivex.charcoal.ui.filter.verticallist.VerticalListView
import no.fenrivex.charcoal.ui.toolbar.BottomFilterToolbar
import no.fenrivex.charcoal.ui.toolbar.ToolbarViewStyle
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class BottomFilterWrapperView(context: Context, attrs: AttributeSet?) :
        SheetSplitView(context, attrs),
        ViewLifecycle,
        BottomSheetBackButtonListener {

    /**
     * Inflated lazily by `showMarketLoadingIndicator` and set back to null when hidden or
     * destroyed, so null means no overlay is attached.
     */
    private var loadingView: FrameLayout? = null
    /**
     * Set on every screen swap from the navigation item; the root screen always sets it to true,
     * so the apply bar is never hidden there.
     */
    private var alwaysShowBottomView = false
    private var subMarketTooltip: SubmarketTooltip? = null
    private var bottomFilterView: BottomFilterView? = null
    private var currentTooltip: Tooltip? = null

    /**
     * The loading indicator stays visible for at least 500 ms after [showMarketLoadingIndicator] has been called.
     * [thresholdReachedListener] is invoked once the [Handler] has timed out.
     */
    private var minimumLoadingTimeReached = false
    /**
     * Holds a pending hide request from `stopLoading` when it arrives before the 500 ms minimum
     * has passed; the delayed runnable runs it once the time is up.
     */
    private var thresholdReachedListener: (() -> Unit)? = null
    private val loadingHandler = Handler(Looper.getMainLooper())
    private val minimumLoadingTimeRunnable = Runnable { setMinimumLoadingTimeReached(true) }

    /**
     * If the view is laid out with no layout pending, the button is changed at once. Otherwise the
     * change waits for the next layout pass, through a listener that removes itself so it fires
     * only once.
     */
    fun disableApplyButton() {
        if (isLaidOut && !isLayoutRequested) {
            bottomButton.isEnabled = false
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    bottomButton.isEnabled = false
                }
            })
        }
    }

    /**
     * Mirrors `disableApplyButton`: it sets the button directly when layout is settled, or
     * otherwise queues a one-shot listener for the next layout pass.
     */
    fun enableApplyButton() {
        if (isLaidOut && !isLayoutRequested) {
            bottomButton.isEnabled = true
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    bottomButton.isEnabled = true
                }
            })
        }
    }

    /**
     * Only a `true` value runs the pending listener. `hideLoadingView` clears the listener first
     * and then resets this to `false`, so the reset cannot trigger another hide.
     */
    private fun setMinimumLoadingTimeReached(value: Boolean) {
        minimumLoadingTimeReached = value
        if (value) {
            thresholdReachedListener?.invoke()
        }
    }

    /**
     * Inflates without attaching (the `false` argument) so the layout params come from
     * `topContainerView`, then adds the view explicitly.
     */
    private fun inflateLoading() {
        loadingView = inflater.inflate(
            no.fenrivex.charcoal.R.layout.loading_indicator,
            topContainerView,
            false
        ) as FrameLayout
        topContainerView.addView(loadingView)
    }

    /**
     * A new `SubmarketTooltip` is created on every call and replaces the reference used by
     * `cancelSubMarketTooltip`.
     */
    fun showSubMarketTooltip(searchKey: SearchKey) {
        subMarketTooltip = SubmarketTooltip(preferences, this)
        subMarketTooltip?.maybeShowSubmarketTooltip(searchKey)
    }

    /**
     * `bringToFront` puts the overlay above the shadow provider and the current content in the top
     * container.
     */
    fun showMarketLoadingIndicator() {
        if (loadingView == null) {
            inflateLoading()
        }
        loadingView?.visibility = View.VISIBLE
        loadingView?.bringToFront()

        // Minimum amount of time loader is displayed
        loadingHandler.postDelayed(minimumLoadingTimeRunnable, 500)
    }

    /**
     * Example: shown at 0 ms and stopped at 200 ms, the hide is stored and runs when the runnable
     * fires at 500 ms. Stopped at 800 ms, the flag is already true and the hide happens
     * immediately.
     */
    fun stopLoading() {
        if (minimumLoadingTimeReached) {
            hideLoadingView()
        } else {
            thresholdReachedListener = { hideLoadingView() }
        }
    }

    /**
     * Also reveals the bottom container, which `showApplyButton` leaves untouched while the
     * overlay is visible. The fade transition starts before the overlay is hidden and removed, so
     * that change is animated.
     */
    private fun hideLoadingView() {
        bottomContainerView.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(topContainerView, Fade())
        loadingView?.visibility = View.GONE
        topContainerView.removeView(loadingView)

        // Resets every piece of loading state: the view reference, the pending listener, any
        // queued 500 ms runnable and the flag. The next `showMarketLoadingIndicator` therefore
        // starts from scratch.
        loadingView = null
        thresholdReachedListener = null
        loadingHandler.removeCallbacks(minimumLoadingTimeRunnable)
        setMinimumLoadingTimeReached(false)
    }

    /**
     * Picks the toolbar style each time filter data arrives. Sub-markets take priority, then a
     * nested screen, then search focus on the root, with the main title as the fallback. Example:
     * a root screen with no sub-markets and focused search in search-only mode gets
     * TEXT_SEARCH_ONLY_MODE.
     */
    private fun listenForData() {
        presenter.subscribeToFilterData { map ->
            val marketFilter = map.marketFilter
            if (marketFilter.hasSubMarkets()) {
                populateSubMarkets(marketFilter)
                // With sub-markets on a nested screen, the list is still rebuilt but the current
                // toolbar style is kept.
                if (presenter.currentViewIsRoot()) toolbar.setToolbarStyle(ToolbarViewStyle.SELECT_MARKET)
            } else if (!presenter.currentViewIsRoot()) {
                toolbar.setToolbarStyle(ToolbarViewStyle.SUB_TITLE)
            } else if (bottomFilterView?.isSearchInFocus() == true){
                if (presenter.isSearchOnlyMode()) {
                    toolbar.setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_ONLY_MODE)
                } else {
                    toolbar.setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_MODE_MAIN)
                }
            } else {
                toolbar.setToolbarStyle(ToolbarViewStyle.MAIN_TITLE)
            }
        }
    }

    /**
     * Rebuilds the market list on every data update. It starts on the presenter's selected market,
     * or on the filter's first market when none is selected. Opening the dropdown places the list
     * in the top container and hides the apply bar; closing it removes the list and shows the bar
     * with root button text.
     */
    private fun populateSubMarkets(marketFilter: MarketFilter) {
        val defaultMarketToShow: MarketConfig = presenter.selectedMarket() ?: marketFilter.first()
        marketListView = createMarketListView(marketFilter, defaultMarketToShow)
        toolbar.setSubMarketButtonText(defaultMarketToShow.title)
        toolbar.openedCallback = {
            topContainerView.addView(marketListView)
            hideApplyButton()
        }
        toolbar.closedCallback = {
            topContainerView.removeView(marketListView)
            showApplyButton(presenter.getApplyButtonText(true))
        }
    }

    fun disableResetButton() {
        toolbar.disableResetButton()
    }

    fun hideResetButton() {
        toolbar.hideResetButton()
    }

    fun enableResetButton() {
        toolbar.enableResetButton()
    }

    /**
     * Passing null resets the toolbar's sub-market button without a new title. `subMarketSelected`
     * passes the chosen title and also scrolls the root view back to its starting position.
     */
    fun hideSubMarketDropdown() {
        toolbar.resetSubMarketButton(null)
        topContainerView.removeView(marketListView)
        removeElevation()
    }

    fun subMarketSelected(title: String) {
        toolbar.resetSubMarketButton(title)
        topContainerView.removeView(marketListView)
        removeElevation()
        resetScrollPosition()
    }

    /**
     * The inner call has seven arguments, so it resolves to the imported top-level
     * `createMarketListView` rather than to this two-argument member.
     */
    private fun createMarketListView(marketFilter: MarketFilter, selectedMarket: MarketConfig): VerticalListView {
        return createMarketListView(
                inflater,
                bottomContainerView,
                marketFilter,
                selectedMarket,
                presenter.onVerticalListViewItemShown,
                presenter::onScrollReachedTopListener,
                presenter::marketSelected
        )
    }

    private val toolbar: BottomFilterToolbar by ViewUtil.find(this, R.id.bottom_sheet_filter_wrapper_toolbar)
    private val toolbarContainerView: FrameLayout by ViewUtil.find(this, R.id.bottom_sheet_toolbar_container)
    private val shadowProvider: View by ViewUtil.find(this, R.id.shadowprovider)
    private val topContainerView: ViewGroup by ViewUtil.find(this, R.id.bottom_sheet_filter_wrapper_top)
    private val bottomContainerView: ViewGroup by ViewUtil.find(this, R.id.bottom_sheet_filter_wrapper_bottom)
    private val bottomButton: Button by ViewUtil.find(this, R.id.bottom_sheet_filter_bottom_button)

    private var marketListView: VerticalListView? = null

    private val rootScope = GlobalContext.get().scopeRegistry.rootScope
    private val masterDetailsManager: MasterDetailsManager by lazy { rootScope.get<MasterDetailsManager>() }

    /**
     * Prefers the Koin scope attached to the context, and falls back to the root scope of the
     * default Koin context when the context has none.
     */
    private val presenter: BottomFilterWrapperPresenter by lazy {
        context.getKoinScope()?.get<BottomFilterWrapperPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<BottomFilterWrapperPresenter>()
    }

    private val preferences: UserPreferences by lazy {
        rootScope.get<UserPreferences>()
    }

    /**
     * Lifecycle entry point: it subscribes to filter data, wires the apply button to the presenter
     * and adjusts the sheet chrome for the master-details mode.
     */
    override fun onCreate() {
        listenForData()
        bottomButton.setOnClickListener {
            presenter.bottomButtonClicked()
        }
        initMasterDetails()
    }

    /**
     * In master-details mode the drag handle, its shadow and the grab-area background are all
     * removed. Otherwise they are shown and the grab area gets the bottom-sheet shadow drawable.
     */
    private fun initMasterDetails() {
        val sheetHandle = this.findViewById<View>(R.id.sheet_handle)
        val handleShadow = this.findViewById<View>(R.id.bottom_sheet_handle_shadow)
        val grabArea = this.findViewById<View>(R.id.bottom_sheet_grab_area)

        if (masterDetailsManager.useMasterDetails()) {
            sheetHandle.visibility = GONE
            handleShadow.visibility = GONE
            grabArea.background = null
        } else {
            sheetHandle.visibility = VISIBLE
            handleShadow.visibility = VISIBLE
            grabArea.background = ContextCompat.getDrawable(context, no.fenrivex.charcoal.R.drawable.charcoal_bottom_sheet_shadow_bottom)
        }
    }

    /**
     * Clears the loading reference and every child of the top container, including the shadow
     * provider.
     */
    override fun onDestroy() {
        loadingView = null
        topContainerView.removeAllViews()
    }

    /**
     * Builds the target screen and swaps it into the top container. Only the geo builder also
     * returns its own toolbar; the other builders return a view with no toolbar, and an unknown
     * builder type yields no content at all. A root item reuses the existing `bottomFilterView`.
     */
    private fun replaceWith(
            item: BottomSheetFilterNavigationItem,
            isRoot: Boolean = false,
            oldSlide: (View) -> Slide,
            newSlide: (View) -> Slide
    ) {
        val shadowProvider = shadowProvider

        val (contentView, contentToolbar) = when (item) {
            is NestedNavigationItemFilter -> {
                when (val tlvb = item.topViewBuilder) {
                    is GeoFilterTopLevelViewBuilder -> {
                        val view = tlvb.recreateView(inflater, this, presenter)
                        view to tlvb.recreateCustomToolbar(view, presenter)
                    }
                    is RangeFilterTopLevelViewBuilder -> {
                        tlvb.recreateView(inflater, this, presenter) to null
                    }
                    is StepperFilterTopLevelViewBuilder -> {
                        // The stepper starts at the stored selection's value when the presenter
                        // has one, and at `minIndex` otherwise.
                        val view = tlvb.recreateView(inflater, this, presenter)
                        (presenter.getSelection(tlvb.filter.selectionId) as StepperFilterSelection?)
                                ?.also { sfs -> view.setInitialValue(sfs.stepperValue) }
                                ?: view.setInitialValue(view.minIndex)

                        view to null
                    }
                    is TreeFilterTopLevelViewBuilder -> {
                        tlvb.recreateView(inflater, this, presenter) to null
                    }
                    else -> null to null
                }
            }
            is RootNavigationItemFilter -> bottomFilterView to null
        }

        // The shadow provider is always re-added as the first child, so the first other child is
        // the current content that should slide out.
        val existingOldContentView = topContainerView.children.firstOrNull { child -> child != shadowProvider }
        // A transition is started only when there is new content. It is begun before the views are
        // removed and added so that the change gets animated.
        contentView?.let { newContent ->
            beginTransitionOnTopContainer(
                    slideOldContent = existingOldContentView?.let { oldSlide(it) },
                    slideNewContent = newSlide(newContent)
            )
        }

        // Clearing and re-adding the shadow provider keeps it as child 0, which the old-content
        // lookup above relies on.
        topContainerView.removeAllViews()
        topContainerView.addView(shadowProvider)

        contentView?.let {
            topContainerView.addView(it)
        }

        // Keeps only the first child of the toolbar container and drops any custom toolbar left by
        // the previous screen.
        while (toolbarContainerView.childCount > 1) {
            toolbarContainerView.removeViewAt(toolbarContainerView.childCount - 1)
        }
        contentToolbar?.let {
            toolbarContainerView.addView(
                it,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }

        bottomButton.text = presenter.getApplyButtonText(isRoot)
        bottomButton.isEnabled = true

        when (item) {
            is NestedNavigationItemFilter -> {
                bottomContainerView.visibility = item.initialVisibilityOfBottomView
                alwaysShowBottomView = item.alwaysShowBottomView
            }
            is RootNavigationItemFilter -> {
                bottomContainerView.visibility = View.VISIBLE
                alwaysShowBottomView = true
            }
        }

        removeElevation()

        // The main toolbar is hidden only when a nested screen supplies its own toolbar. Example:
        // a geo screen with a custom toolbar gives `isVisible = false`.
        toolbar.updateToolbar(
                isVisible = item !is NestedNavigationItemFilter || contentToolbar == null,
                isRoot = isRoot,
                hasSubMarkets = presenter.hasSubMarkets(),
                title = item.title
        )
    }

    /**
     * Sets up the root screen with no transition and always treats it as root for the button text
     * and toolbar. It adds `bottomFilterView`, which only `buildInitialNavigationItem` creates.
     */
    fun replaceWithInitial(item: BottomSheetFilterNavigationItem) {
        val shadowProvider = shadowProvider

        topContainerView.removeAllViews()
        topContainerView.addView(shadowProvider)
        topContainerView.addView(bottomFilterView)

        while (toolbarContainerView.childCount > 1) {
            toolbarContainerView.removeViewAt(toolbarContainerView.childCount - 1)
        }

        bottomButton.text = presenter.getApplyButtonText(true)
        bottomButton.isEnabled = true

        when (item) {
            is NestedNavigationItemFilter -> {
                bottomContainerView.visibility = item.initialVisibilityOfBottomView
                alwaysShowBottomView = item.alwaysShowBottomView
            }
            is RootNavigationItemFilter -> {
                bottomContainerView.visibility = View.VISIBLE
                alwaysShowBottomView = true
            }
        }

        removeElevation()

        toolbar.updateToolbar(
                isVisible = true,
                isRoot = true,
                hasSubMarkets = presenter.hasSubMarkets(),
                title = item.title
        )
    }

    /**
     * Called when the root list scrolls away from its top; `removeElevation` flattens the shadow
     * again when the list is back at the top or the screen changes.
     */
    fun introduceElevation() {
        shadowProvider.elevation = resources.getDimension(R.dimen.filter_toolbar_elevation)
    }

    fun removeElevation() {
        shadowProvider.elevation = 0f
    }

    private fun createSlideTransition(gravity: Int, target: View) = Slide(gravity).apply {
        interpolator = DecelerateInterpolator()
        addTarget(target)
    }

    /**
     * Going deeper, the old screen exits toward START and the new one enters from END. A root item
     * is ignored here; reaching the root is done through `navigateUpTo`.
     */
    fun navigateDownTo(item: BottomSheetFilterNavigationItem) {
        when (item) {
            is NestedNavigationItemFilter -> replaceWith(
                    item,
                    oldSlide = { createSlideTransition(Gravity.START, it) },
                    newSlide = { createSlideTransition(Gravity.END, it) }
            )
            is RootNavigationItemFilter -> Unit
        }
    }

    /**
     * Uses the reverse directions of `navigateDownTo`, so the old screen exits toward END and the
     * new one enters from START.
     */
    fun navigateUpTo(item: BottomSheetFilterNavigationItem, isRoot: Boolean) =
        replaceWith(item, isRoot, { createSlideTransition(Gravity.END, it) }, { createSlideTransition(Gravity.START, it) })

    private fun beginTransitionOnTopContainer(slideOldContent: Slide?, slideNewContent: Slide) {
        // Ends any running transitions on the container before starting a new one, so a quick
        // second navigation does not overlap the previous slide.
        TransitionManager.endTransitions(topContainerView)
        TransitionManager.beginDelayedTransition(
                topContainerView,
                TransitionSet().apply {
                    slideOldContent?.let { addTransition(it) }
                    addTransition(slideNewContent)
                }
        )
    }

    fun resetPillScrollPosition() {
        bottomFilterView?.resetPillScrollPosition()
    }

    fun resetScrollPosition() {
        bottomFilterView?.resetScrollPosition()
    }

    fun setupBackButton(onClick: () -> Unit) {
        toolbar.setBackButtonClickListener {
            onClick()
        }
    }

    /**
     * The reset callback runs only after the user confirms in the destructive dialog; the negative
     * button just cancels the dialog.
     */
    fun setupResetButton(onClick: () -> Unit) {
        toolbar.setResetOnClickListener {
            DestructiveAlertDialogBuilder(context)
                .setMessage(context.getString(no.fenrivex.charcoal.R.string.button_reset_confirm_text))
                .setPositiveButton(context.getString(no.fenrivex.charcoal.R.string.button_reset_positive_text)) { dialogInterface, _ ->
                    onClick()
                    dialogInterface.dismiss()
                }
                .setNegativeButton(context.getString(no.fenrivex.charcoal.R.string.button_reset_negative_text)) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
                .show()
        }
    }

    fun setupCancelButton(onClick: () -> Unit) {
        toolbar.setCancelButtonClickListener {
            onClick()
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * A short 100 ms slide from the bottom, shared by `showApplyButton` and `hideApplyButton`.
     */
    private val bottomSlide = Slide(Gravity.BOTTOM).apply { duration = 100 }

    @JvmName("inflaterFromContext")
    fun getInflater(): LayoutInflater = LayoutInflater.from(context)

    fun buildNavigationItem(
            title: String,
            itemId: String,
            alwaysShowBottomView: Boolean,
            topViewBuilder: TopLevelFilterViewBuilder
    ): NestedNavigationItemFilter = NestedNavigationItemFilter(
            title = title,
            id = itemId,
            alwaysShowBottomView = alwaysShowBottomView,
            topViewBuilder = topViewBuilder
    )

    /**
     * Creates the root view once, and sets its scroll and focus listeners only when they are still
     * unset, so repeated calls keep the same view and listeners. Scrolling away from the top adds
     * toolbar elevation; a focus change switches the toolbar's text-search mode.
     */
    fun buildInitialNavigationItem(): RootNavigationItemFilter {
        if (bottomFilterView == null) {
            bottomFilterView = BottomFilterView(context)
        }
        if (bottomFilterView?.onScrollChangedListener == null) {
            bottomFilterView?.onScrollChangedListener = { scrollTop ->
                if (!scrollTop) introduceElevation() else removeElevation()
            }
        }
        if (bottomFilterView?.onFocusChangeListener == null) {
            bottomFilterView?.onFocusChangeListener = { hasFocus ->
                toolbar.handleTextSearchMode(hasFocus, presenter.hasSubMarkets(), presenter.isSearchOnlyMode())
            }
        }
        return RootNavigationItemFilter(
                id = "topLevelId",
                title = context.getString(no.fenrivex.dna.R.string.filter_search)
        )
    }

    /**
     * The text and enabled state are always updated. While the loading overlay is visible the
     * bottom container's visibility is left alone, and `hideLoadingView` makes it visible later.
     */
    fun showApplyButton(text: String, isEnabled: Boolean = true) {
        TransitionManager.beginDelayedTransition(
                bottomContainerView,
                bottomSlide
        )
        bottomButton.text = text
        bottomButton.isEnabled = isEnabled
        if (loadingView?.visibility == VISIBLE) return
        bottomContainerView.visibility = VISIBLE
    }

    /**
     * Does nothing to visibility when the current screen requires the bottom view, which is always
     * the case on the root screen.
     */
    fun hideApplyButton() {
        TransitionManager.beginDelayedTransition(
                bottomContainerView,
                bottomSlide
        )
        if (!alwaysShowBottomView) bottomContainerView.visibility = GONE
    }

    fun hideTooltip() {
        currentTooltip?.hide()
    }

    fun cancelSubMarketTooltip() {
        subMarketTooltip?.cancel()
    }

    /**
     * Gives the search field focus and sets the same search toolbar style that `listenForData`
     * would choose for a focused root search.
     */
    fun giveTextSearchFocus() {
        bottomFilterView?.giveTextSearchViewFocus()
        if (presenter.isSearchOnlyMode()) {
            toolbar.setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_ONLY_MODE)
        } else {
            toolbar.setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_MODE_MAIN)
        }
    }

    fun giveFilterViewsFocus() {
        bottomFilterView?.giveFilterViewsFocus()
    }

    fun scrollToPill(tagId: String) {
        bottomFilterView?.scrollToPill(tagId)
    }

    fun toggleMode(mode: BottomSheetMode) {
        bottomFilterView?.toggleMode(mode)
    }

    /**
     * Returns false when the root filter view has not been created yet.
     */
    fun isSearchInFocus() : Boolean {
        return bottomFilterView?.isSearchInFocus() ?: false
    }

    /**
     * The retry callback captures these specific results, so a retry resubmits exactly what
     * failed.
     */
    fun showRetryButton(filterResults: FilterResults) {
        toolbar.showRetryButton()
        toolbar.retryCallback = {
            presenter.retrySubverticals(filterResults)
        }
    }

    fun hideRetryButton() {
        toolbar.hideRetryButton()
    }
}
