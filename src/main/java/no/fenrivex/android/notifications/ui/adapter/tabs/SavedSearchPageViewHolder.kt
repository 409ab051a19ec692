/*
 * Binds the saved-search tab, wiring its list, sort sheet, mark-all-as-read button, empty and
 * error buttons, and pull-to-refresh to the page's pageEvents. Each setup method casts page to
 * SavedSearchPage and does nothing for any other page type. A holder can be bound again, so the
 * item decoration and swipe helper are kept in fields and replaced rather than stacked. The sort
 * choice lives in page.selectedSort, so it survives rebinding.
 */
package no.fenrivex.android.notifications.ui.adapter.tabs

import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.SavedSearchPage
import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.notifications.ui.Constants
import no.fenrivex.android.notifications.ui.view.decoration.NotificationItemDecoration
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.ui.components.bottomsheet.showSingleSelectSheet
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteCallback

internal class SavedSearchPageViewHolder(view: View) : BasePageViewHolder(view) {

    /**
     * The order of sortDay and sortChrono in the sheet sets their indices. Sort.fromInt and
     * selectedSort.value must use the same numbering.
     */
    private val sortDay = Pair<String, Int>(
        context.getString(R.string.sort_per_day),
        no.fenrivex.dna.R.drawable.ic_calendar_24dp
    )
    private val sortChrono = Pair<String, Int>(
        context.getString(R.string.sort_by_chronology),
        no.fenrivex.dna.R.drawable.ic_clock_24dp
    )
    /**
     * Both are kept between binds so that the next setupRecycler can detach the previous instance.
     */
    private var itemDecoration: NotificationItemDecoration? = null
    private var touchHelper: ItemTouchHelper? = null

    /**
     * This override does not call super, so the app bar and button wrapper are not hidden for this
     * page.
     */
    override fun setupAppBarLayout() {
        setUpMarkAllAsRead()
        setupSorting()
        setupResultLayoutButtons()
    }

    override fun setupRecycler() {
        val page = page as? SavedSearchPage ?: return
        recycler.setReadyToLoadMore(page.isReadyToLoadMore)
        recycler.adapter = page.adapter
        // The old decoration is removed first. Without this, each rebind would add one more
        // decoration over the same list.
        itemDecoration?.let { recycler.removeItemDecoration(it) }
        itemDecoration = NotificationItemDecoration(
            recycler.context,
            page.adapter
        )
        recycler.addItemDecoration(itemDecoration!!)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.tag = Constants.RECYCLER_SEARCH_TAG
        // scrollState is invoked for a saved list state, which is restored only when it is
        // non-null.
        page.scrollState.invoke()?.let { recycler.restoreListviewState(it) }
        recycler.setupMoreListener(
            threshold = 10,
            onMore = page.pageEvents::onLoadMoreRequested
        )
        // Attaching null detaches the old helper. The new helper is then built around the current
        // adapter, so a swipe is handled once.
        touchHelper?.attachToRecyclerView(null)
        touchHelper = ItemTouchHelper(SwipeToDeleteCallback(page.adapter, swipeRefresh))
        touchHelper?.attachToRecyclerView(recycler)
        recycler.setHasFixedSize(true)
        // With motion-event splitting disabled, all touches go to the first touched child, so two
        // rows cannot be swiped at once.
        recycler.isMotionEventSplittingEnabled = false
    }

    override fun setupSwipeRefresh() {
        val page = page as? SavedSearchPage ?: return
        // The indicator is cleared as soon as onRefresh returns, whether or not any work it
        // started has finished.
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = true
            page.onRefresh()
            swipeRefresh.isRefreshing = false
        }
    }

    private fun setUpMarkAllAsRead() {
        val page = page as? SavedSearchPage ?: return
        // The button is dimmed right after the event is reported. The state is recomputed from the
        // items on the next bind.
        markAllAsReadButton.setOnClickListener {
            page.pageEvents.onMarkAllAsReadClicked()
            showMarkAllAsRead(false)
        }
    }

    private fun setupSorting() {
        val page = page as? SavedSearchPage ?: return
        updateSortText(page = page)
        sortButton.setOnClickListener {
            // Picking the second row passes index 1 to Sort.fromInt. The result is stored on the
            // page, reported to pageEvents, and shown on the button.
            showSingleSelectSheet(
                context = context,
                selections = listOf(
                    sortDay,
                    sortChrono
                ),
                selectedPosition = page.selectedSort.value,
                onItemSelected = { selectedItemIndex ->
                    val sort = Sort.fromInt(selectedItemIndex)
                    page.selectedSort = sort
                    page.pageEvents.onSortChanged(sort)

                    updateSortText(page)
                }
            )
        }
    }

    /**
     * The label comes from the Sort's display resource, not from the sheet strings.
     */
    private fun updateSortText(page: SavedSearchPage) {
        sortButton.text = context.getString(page.selectedSort.toDisplayRes())
    }

    private fun setupResultLayoutButtons() {
        val page = page as? SavedSearchPage ?: return
        resultLayout.emptyStateLayout.setButtonConfig(
            mode = FinnResultLayoutMode.EMPTY,
            buttonConfig = ButtonConfig(
                text = context.getString(R.string.notification_tab_saved_search_empty_state_button),
                clickListener = {
                    page.pageEvents.onEmptyResultLayoutButtonClicked()
                }
            )
        )

        // Retry stores PROGRESS on the page before notifying pageEvents. In this class, that mode
        // reaches resultLayout only through the next bind.
        resultLayout.emptyStateLayout.setButtonConfig(
            mode = FinnResultLayoutMode.CONNECTION_ERROR,
            buttonConfig = ButtonConfig(
                text = context.getString(no.fenrivex.dna.R.string.try_again),
                clickListener = {
                    page.resultModeWrapper = ResultModeWrapper(FinnResultLayoutMode.PROGRESS)
                    page.pageEvents.onRetryErrorButtonClicked()
                }
            )
        )
    }
}
