/*
 * Adapts the shared search result page container to recommerce, driving the toolbar, the result
 * frame's bottom margin, the filter bottom sheet and the view options button from the presenter's
 * state. The presenter is resolved lazily from Koin. Sort choices flow from the bottom sheet
 * adapter into the presenter. Display mode changes arrive through the presenter's toggle subject;
 * that subscription is replaced on each setup and stored in the presenter's disposables.
 */
package com.oblera.nmp.recommerce.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.recommerce.search.R
import kotlin.Lazy
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionsButton
import org.koin.mp.KoinPlatformTools

/**
 * Container view of the recommerce search result page, handling the toolbar sorting,
 * the filter bottom sheet and the view options button.
 */
@StabilityInferred(parameters = 0)
class RecommerceResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    override val presenter: RecommerceResultPageContainerPresenter by lazy {
        context.getKoinScope()?.get<RecommerceResultPageContainerPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * These lookups return Lazy handles, so each view is located only when its delegated property
     * below is first read.
     */
    private val backgroundLazy = find<View>(R.id.grey_background)
    private val snackBarContainerLazy: Lazy<ViewGroup> = find(R.id.snackbar_container)
    private val bottomSheetViewLazy: Lazy<ViewGroup> = find(R.id.bottom_sheet)

    /**
     * Picking an option forwards its sort value to the presenter under the SORT menubar type, then
     * closes the sorting sheet.
     */
    override val sortingOptionsAdapter: BottomSheetSortingOptionsAdapter =
        BottomSheetSortingOptionsAdapter(context) {
            presenter.sortOrder(MenubarFactory.TYPE.SORT.type, it.sort)
            dismissSortOptionView()
        }

    override val backgroundView by backgroundLazy
    override val snackBarContainer: ViewGroup by snackBarContainerLazy
    override val bottomSheetView: ViewGroup by bottomSheetViewLazy

    override fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the sorting toolbar is hidden; otherwise it is rebuilt from the current sort
        // options and selection.
        if (!presenter.state.isMap) {
            showToolbar(
                sortOptions = presenter.state.sortOptions,
                selectedSort = presenter.state.selectedSort,
                toolbarMenu = toolbar.menu
            )
        } else {
            hideToolbar()
        }
    }

    override fun setUpDefaultDetailView() {
        // The result frame's bottom margin leaves room for the bottom bar, or uses the minimum
        // touch target dimension when no bottom bar is shown.
        val bottombarHeight = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }

        // The grey background listener and the bottom sheet helper are set only when the filter is
        // visible; tapping the background then closes the sheet.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }
            initBottomSheetHelper(this, presenter.state)
        }

        findViewById<View>(R.id.result_frame).let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottombarHeight
            it.layoutParams = params
        }
    }

    override fun autoShowBottomSheet() {
        bottomSheetView.isVisible = presenter.state.filterIsVisible
    }

    override fun setupViewOptionsButton() {

        // Disposing the previous subscription first keeps repeated setup calls from stacking
        // several handlers on the same button.
        displayModeSubscription?.dispose()

        displayModeSubscription = presenter.toggleModeSubject
            .subscribe({
                findViewById<ViewOptionsButton>(R.id.view_options)?.apply {
                    setOnSortButtonClick {
                        showSortingOptions()
                        presenter.tooltipHandler.closeSortTooltip()
                    }
                    setOnOpenMapButtonClick {
                        openMap?.invoke()
                    }

                    val enabledDisplayModes =
                        presenter.enabledDisplayOptions.filter { it.value == true }

                    // Display-mode switching is wired only when more than two modes are enabled;
                    // an emitted value of 4 or 2 shows the list icon, any other value the grid
                    // icon.
                    if (enabledDisplayModes.size > 2) {
                        enableMultipleViewOptions()
                        setOnDisplayOptionsButtonClick { switchDisplayMode() }
                        setDisplayIcon(if (it == 4 || it == 2) ViewOptionsButton.DisplayIcon.List else ViewOptionsButton.DisplayIcon.Grid)
                    }

                    isVisible = true
                }
            }, {
                // Stream errors are logged, and the subscription is held in the presenter's
                // disposables.
                NmpLog.e(this, it)
            })
            .addTo(presenter.disposables)
    }

    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name leaves the save-search sheet unopened.
        name?.let { showSaveNewSearchBottomSheet(name, presenter.state.params) }
    }
}
