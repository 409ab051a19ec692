/*
 * Configures the real-estate result page from the presenter's state: the toolbar sort menu, the
 * filter bottom sheet, the result frame's bottom margin and the view-options button. Every
 * override reads `presenter.state` when it runs, so it uses whatever state holds at that moment. A
 * sort picked in the bottom sheet goes back to the presenter, and then the sheet is dismissed. The
 * view-options button is rebuilt on each emission of the presenter's toggle-mode subject.
 */
package com.oblera.nmp.realestate.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.realestate.search.R
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionsButton
import org.koin.mp.KoinPlatformTools

class RealEstateResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {
    // Resolved from the context's Koin scope, falling back to the root scope
    override val presenter: RealEstateResultPageContainerPresenter
        by lazy {
            // `lazy` delays the Koin lookup until `presenter` is first read, for example by an
            // override or by the sorting adapter's callback.
            context.getKoinScope()?.get<RealEstateResultPageContainerPresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        }
    override val backgroundView: View by find(R.id.grey_background)
    override val snackBarContainer: ViewGroup by find(R.id.snackbar_container)
    override val bottomSheetView: ViewGroup by find(R.id.bottom_sheet)
    /**
     * The chosen sort is sent to the presenter under the SORT menubar type before the sheet is
     * dismissed.
     */
    override val sortingOptionsAdapter = BottomSheetSortingOptionsAdapter(context) { sortOptionUiModel ->
        presenter.sortOrder(MenubarFactory.TYPE.SORT.type, sortOptionUiModel.sort)
        dismissSortOptionView()
    }

    override fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the toolbar is hidden. Otherwise it shows the presenter's current sort
        // options, with the selected sort marked.
        if (!presenter.state.isMap) {
            val sortOptions = presenter.state.sortOptions
            val selectedSort = presenter.state.selectedSort
            showToolbar(sortOptions, selectedSort, toolbar.menu)
        } else {
            hideToolbar()
        }
    }

    override fun setUpDefaultDetailView() {
        // Without a bottom bar, the margin falls back to the minimum touch target dimension.
        // `getDimension` returns float pixels and `toInt` truncates them, so 47.9 becomes 47.
        val bottombarHeight = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }
        // The background tap listener and the bottom sheet helper are set up only when the filter
        // is visible. Otherwise neither is installed.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }

            initBottomSheetHelper(this, presenter.state)
        }

        // This runs on both paths, so the result frame always leaves room for the bottom bar or
        // the touch-target fallback.
        findViewById<View>(R.id.result_frame).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = bottombarHeight
        }
    }

    override fun autoShowBottomSheet() {
        // The sheet's visibility mirrors `filterIsVisible`: it shows when that flag is true and
        // hides when it is false.
        bottomSheetView.isVisible = presenter.state.filterIsVisible
    }

    override fun setupViewOptionsButton() {
        // The old subscription is disposed first, so calling this again does not stack click
        // handlers on the button.
        displayModeSubscription?.dispose()

        displayModeSubscription = presenter.toggleModeSubject.subscribe(
            { toggleMode ->
                val viewOptions: ViewOptionsButton? = findViewById(R.id.view_options)
                viewOptions?.apply {
                    setOnSortButtonClick { showSortingOptions() }
                    setOnOpenMapButtonClick { openMap?.invoke() }

                    // Only entries whose value is true count. With three enabled entries, the size
                    // is 3, so the multiple-options mode and the display toggle are turned on.
                    val enabledDisplayOptions = presenter.enabledDisplayOptions.filterValues { it }
                    if (enabledDisplayOptions.size > 2) {
                        enableMultipleViewOptions()
                        setOnDisplayOptionsButtonClick { switchDisplayMode() }
                        setDisplayIcon(
                            if (toggleMode == 4 || toggleMode == 2) {
                                ViewOptionsButton.DisplayIcon.List
                            } else {
                                ViewOptionsButton.DisplayIcon.Grid
                            },
                        )
                    }

                    // The button becomes visible even when multiple view options stay off.
                    isVisible = true
                }
            },
            { NmpLog.e(this, it) },
        ).addTo(presenter.disposables)
    }

    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name shows no sheet at all.
        name?.let {
            showSaveNewSearchBottomSheet(it, presenter.state.params)
        }
    }
}
