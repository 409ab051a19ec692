/*
 * Adapts the shared search result container to job searches. Its presenter is resolved lazily from
 * Koin, and the inherited view hooks are bound to this layout's ids. Each hook reads
 * presenter.state to decide whether to show the toolbar, how the filter bottom sheet behaves and
 * how large the result bottom margin is. A sort picked in the bottom sheet goes to the presenter
 * before the sheet is dismissed. The view options button is set up again on every
 * toggleModeSubject emission, and that subscription is added to presenter.disposables.
 */
package com.oblera.nmp.job.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.job.search.R
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionsButton
import no.ralrizo.search.quest.Sort
import org.koin.mp.KoinPlatformTools

class JobResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {

    override val presenter: JobResultPageContainerPresenter by lazy {
        // This prefers the Koin scope attached to the context and falls back to the root scope
        // when getKoinScope returns null; being lazy, nothing is resolved until first access.
        context.getKoinScope()?.get<JobResultPageContainerPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    override val backgroundView: View by find(R.id.grey_background)
    override val snackBarContainer: ViewGroup by find(R.id.snackbar_container)
    override val bottomSheetView: ViewGroup by find(R.id.bottom_sheet)

    override val sortingOptionsAdapter: BottomSheetSortingOptionsAdapter =
        BottomSheetSortingOptionsAdapter(context) { it: Sort ->
            presenter.sortOrder(MenubarFactory.TYPE.SORT.type, it.sort)
            // The new sort is sent to the presenter first, and only then is the sheet closed.
            dismissSortOptionView()
        }

    override fun onToolbar(toolbar: FinnToolbar) {
        // Map mode hides the toolbar; otherwise the menu shows the sort options with the current
        // selection.
        return if (!presenter.state.isMap) {
            showToolbar(presenter.state.sortOptions, presenter.state.selectedSort, toolbar.menu)
        } else {
            hideToolbar()
        }
    }

    override fun setUpDefaultDetailView() {
        // The bottom bar height is used when the bar shows; otherwise the minimum touch-target
        // dimension is used, truncated to whole pixels by toInt.
        val bottomBarPadding = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }
        // The background click handler and the bottom sheet helper are wired only while the filter
        // is visible.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }
            initBottomSheetHelper(this, presenter.state)
        }

        findViewById<View>(R.id.result_frame).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = bottomBarPadding
        }
    }

    override fun autoShowBottomSheet() {
        bottomSheetView.visibility = if (presenter.state.filterIsVisible) View.VISIBLE else View.GONE
    }

    override fun setupViewOptionsButton() {
        // The earlier subscription is disposed so that repeated setup does not stack handlers on
        // the same button.
        displayModeSubscription?.dispose()
        displayModeSubscription = presenter.toggleModeSubject.subscribe({ display ->
            findViewById<ViewOptionsButton>(R.id.view_options)?.apply {
                setOnSortButtonClick { showSortingOptions() }
                setOnOpenMapButtonClick { openMap?.invoke() }

                presenter.enabledDisplayOptions
                    .filter { it.value }
                    .takeIf {
                        // The display toggle needs more than two enabled options: three true
                        // entries enable it, while two leave only sort and map, and the button is
                        // still made visible.
                        it.size > 2
                    }?.also {
                        enableMultipleViewOptions()
                        setOnDisplayOptionsButtonClick { switchDisplayMode() }
                        setDisplayIcon(
                            when (display) {
                                // A display value of 4 or 2 shows the List icon; any other value,
                                // for example 1, shows Grid.
                                4, 2 -> ViewOptionsButton.DisplayIcon.List
                                else -> ViewOptionsButton.DisplayIcon.Grid
                            }
                        )
                    }
                visibility = View.VISIBLE
            }
        }, {
            // An error is logged and, as with any Rx stream, ends this subscription.
            NmpLog.e(this, it)
        }).addTo(presenter.disposables)
    }

    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name shows nothing.
        name?.also {
            showSaveNewSearchBottomSheet(it, presenter.state.params)
        }
    }
}
