/*
 * Provides the common binding for one notification page shown as a tab. bind stores the page and
 * then runs four steps in a fixed order: setupRecycler, setupAppBarLayout, the result-mode update,
 * and setupSwipeRefresh. Subclasses supply the recycler and swipe-refresh steps and may replace
 * the app-bar step. Every step reads page, so nothing may run before bind. The result-mode step
 * also recomputes the mark-all-as-read button state from the items of page.adapter.
 */
package no.fenrivex.android.notifications.ui.adapter.tabs

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout

import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.NotificationPage
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.Readable
import no.fenrivex.android.notifications.data.model.view.ResultModeWrapper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.recyclerview.LegacyRecyclerView

internal abstract class BasePageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val recyclerDelegate = ViewUtil.find<LegacyRecyclerView>(view, R.id.notification_recycler)
    val recycler by recyclerDelegate

    private val resultLayoutDelegate = ViewUtil.find<FinnResultLayout>(view, R.id.result_layout)
    val resultLayout by resultLayoutDelegate

    private val appBarLayoutDelegate = ViewUtil.find<AppBarLayout>(view, R.id.app_bar_layout)
    private val appBarLayout by appBarLayoutDelegate

    private val sortButtonDelegate = ViewUtil.find<TextView>(view, R.id.sort_button)
    val sortButton by sortButtonDelegate

    private val markAllAsReadButtonDelegate = ViewUtil.find<Button>(view, R.id.mark_all_as_read_button)
    val markAllAsReadButton by markAllAsReadButtonDelegate

    private val markAllAsReadButtonWrapperDelegate =
        ViewUtil.find<ConstraintLayout>(view, R.id.mark_all_as_read_button_wrapper)
    private val markAllAsReadButtonWrapper by markAllAsReadButtonWrapperDelegate

    private val swipeRefreshDelegate = ViewUtil.find<SwipeRefreshLayout>(view, R.id.nc_pull_to_refresh)
    val swipeRefresh by swipeRefreshDelegate
    val context: Context = itemView.context

    /**
     * The property is lateinit, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var page: NotificationPage

    /**
     * Only items that implement Readable are checked. An empty list, or a list with no Readable
     * items, gives false.
     */
    private val hasUnreadItems =
        { items: List<Notification> -> items.filterIsInstance<Readable>().any { !it.read } }

    /**
     * Each call repeats every step for the new page, so a reused holder is fully rewired.
     */
    fun bind(page: NotificationPage) {
        this.page = page
        setupRecycler()
        setupAppBarLayout()
        setCurrentResultMode(page.resultModeWrapper)
        setupSwipeRefresh()
    }

    abstract fun setupRecycler()

    /**
     * The default hides both the app bar and the mark-all-as-read wrapper. An override that skips
     * super leaves them as the layout defines them.
     */
    open fun setupAppBarLayout() {
        appBarLayout.isVisible = false
        markAllAsReadButtonWrapper.isVisible = false
    }

    private fun setupMarkAlLAsReadButton() {
        showMarkAllAsRead(hasUnreadItems(page.adapter.items))
    }

    /**
     * The button stays visible either way; only clickability and opacity change. For example, show
     * = false gives isClickable false and alpha 0.5.
     */
    fun showMarkAllAsRead(show: Boolean) {
        markAllAsReadButton.apply {
            isClickable = show
            alpha = if (show) 1.0f else 0.5f
        }
    }

    abstract fun setupSwipeRefresh()

    /**
     * Applies the mode and appendText stored on the page, then re-evaluates the mark-all-as-read
     * button against the current adapter items.
     */
    private fun setCurrentResultMode(wrapper: ResultModeWrapper) {
        resultLayout.setResultMode(mode = wrapper.mode, appendText = wrapper.appendText)
        setupMarkAlLAsReadButton()
    }
}
