/*
 * Hosts the mobility search result page on top of the shared container view. Each override reads
 * presenter.state to choose its behaviour: the toolbar is hidden in map mode, the bottom sheet is
 * shown and wired only when filters are visible, and the result frame's bottom margin depends on
 * whether the bottom bar is shown. Picking a sort in the bottom sheet sends the choice to the
 * presenter and closes the sheet. The view-options button is rebuilt on each display-mode
 * emission, and that subscription is disposed together with the presenter's disposables.
 */
package com.oblera.nmp.mobility.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.mobility.search.R

import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionsButton

import org.koin.mp.KoinPlatformTools

public class MobilityResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    override val presenter: MobilityResultPageContainerPresenter by lazy {
        // The lookup runs once, on first access. Only a null scope reaches the fallback; a failed
        // lookup inside an existing scope is not caught by the elvis.
        this.context.getKoinScope()?.get<MobilityResultPageContainerPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    override val backgroundView: View by ViewUtil.find(this, R.id.grey_background)
    override val snackBarContainer: ViewGroup by ViewUtil.find(this, R.id.snackbar_container)
    override val bottomSheetView: ViewGroup by ViewUtil.find(this, R.id.bottom_sheet)
    /**
     * Each chosen sort item is applied under the SORT menubar type, and then the sheet is
     * dismissed.
     */
    override val sortingOptionsAdapter = BottomSheetSortingOptionsAdapter(context) {
        presenter.sortOrder(MenubarFactory.TYPE.SORT.type, it.sort)
        dismissSortOptionView()
    }

    public override fun onToolbar(toolbar: FinnToolbar) {
        if (!presenter.state.isMap) {
            showToolbar(
                presenter.state.sortOptions,
                presenter.state.selectedSort,
                toolbar.menu
            )
        } else {
            hideToolbar()
        }
    }

    public override fun setUpDefaultDetailView() {
        // getDimension returns pixels as a Float, and toInt truncates it, so 48.6 becomes 48.
        val height = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }

        // Configure bottomsheet if we are keeping it
        if (presenter.state.filterIsVisible) {
            // Tapping the dimmed background closes the sheet. This listener is set only when the
            // filter sheet is kept.
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }

            initBottomSheetHelper(this, presenter.state)
        }

        // The frame's layout params must be MarginLayoutParams, or the cast throws. Assigning them
        // back makes the new bottom margin take effect.
        findViewById<View>(R.id.result_frame).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).let {
                it.bottomMargin = height
                layoutParams = it
            }
        }
    }

    public override fun autoShowBottomSheet() {
        bottomSheetView.visibility = if (presenter.state.filterIsVisible) VISIBLE else GONE
    }

    public override fun setupViewOptionsButton() {
        // Disposing first keeps repeated setup calls from stacking subscribers on the same button.
        displayModeSubscription?.dispose()
        displayModeSubscription = presenter.toggleModeSubject.subscribe({ currentDisplayMode ->
            findViewById<ViewOptionsButton>(R.id.view_options)?.apply {
                setOnSortButtonClick { this.showSortingOptions() }
                setOnOpenMapButtonClick { openMap?.invoke() }

                // At least three options must be enabled. For example, three true entries out of
                // four turns on the display-mode toggle; otherwise the button keeps its default
                // options.
                if (presenter.enabledDisplayOptions.filter { it.value }.size > 2) {
                    enableMultipleViewOptions()
                    setOnDisplayOptionsButtonClick { switchDisplayMode() }

                    setDisplayIcon(
                        if (currentDisplayMode == 4 || currentDisplayMode == 2) {
                            ViewOptionsButton.DisplayIcon.List
                        } else ViewOptionsButton.DisplayIcon.Grid
                    )
                }
                isVisible = true
            }
        }, { error -> NmpLog.e(this, error) })
            .addTo(presenter.disposables)
    }

    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name does nothing.
        name?.let {
            showSaveNewSearchBottomSheet(it, presenter.state.params)
        }
    }
}
