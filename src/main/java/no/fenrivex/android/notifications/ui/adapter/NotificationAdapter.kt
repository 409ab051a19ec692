/*
 * Backs a RecyclerView list of notifications whose rows live in an AsyncListDiffer. The update,
 * addItems, markAsRead and removeItems methods each build a new list and submit it, while items,
 * getItemCount and getItemViewType read the differ's current list. Each submission first reports
 * false to areItemsCommittedListener and reports true once the diff is applied, so a caller can
 * tell when the shown rows match the last submission. View types map through NotificationType to a
 * holder class. Swipe deletion is allowed only for saved-search match and follow-company rows,
 * which are passed to the event callback.
 */
package no.fenrivex.android.notifications.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.notifications.ui.adapter.viewholder.BaseItemViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.FollowCompanyView
import no.fenrivex.android.notifications.ui.adapter.viewholder.FollowCompanyViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.SavedSearchView
import no.fenrivex.android.notifications.ui.adapter.viewholder.SavedSearchViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.tips.TipsViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.GroupViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.HeaderViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.PlaceholderViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.UnknownViewHolder
import no.fenrivex.ui.components.swipetoaction.SwipeToDeleteAdapter

open class NotificationAdapter(
    private val context: Context,
    private val notificationEventCallback: NotificationEventCallback,
    private val areItemsCommittedListener: (Boolean) -> Unit,
) : RecyclerView.Adapter<BaseItemViewHolder>(), SwipeToDeleteAdapter {

    /**
     * The diff is computed off the main thread, and currentList changes only when the result is
     * applied. A read made right after submitList may therefore still return the previous list.
     */
    private val differ = AsyncListDiffer(this, NotificationDiffUtil())

    /**
     * Called only from update, after a commit that leaves the list empty. addItems and removeItems
     * never call it, even when they empty the list.
     */
    var onAdapterEmpty: (() -> Unit)? = null

    override fun getContext(): Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (NotificationType.forViewType(viewType)) {
            // Search rows are built in code instead of being inflated, so they need explicit
            // layout params that take the full width and wrap the content height.
            NotificationType.SEARCH_FOLLOW_COMPANY -> FollowCompanyView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.let { FollowCompanyViewHolder(it) }
            NotificationType.SEARCH_AD_MATCH -> SavedSearchView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }.let { SavedSearchViewHolder(it) }
            // All four personal types share one tips row layout and one holder class.
            NotificationType.PERSONAL_DEFAULT,
            NotificationType.PERSONAL_HIDE_AD_STATUS,
            NotificationType.PERSONAL_PRICE,
            NotificationType.PERSONAL_PRICE_CHANGED -> inflater.inflate(R.layout.row_tips_basic, parent, false).let { TipsViewHolder(it) }

            NotificationType.LOCAL_GROUP -> inflater.inflate(R.layout.row_group_notification, parent, false).let { GroupViewHolder(it) }
            NotificationType.LOCAL_HEADER -> inflater.inflate(R.layout.row_header_notification, parent, false).let { HeaderViewHolder(it) }
            NotificationType.LOCAL_PLACEHOLDER -> inflater.inflate(R.layout.row_placeholder_notification, parent, false).let { PlaceholderViewHolder(it) }
            NotificationType.UNKNOWN -> inflater.inflate(R.layout.row_unknown, parent, false).let { UnknownViewHolder(it) }
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        // Skips positions outside the current list, which can happen while a diff is still
        // pending. On an empty list the range is 0..-1, which is empty, so nothing is bound.
        if (position in 0..items.size - 1) {
            holder.bind(items[position], notificationEventCallback)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Reports -1 for any position outside the current list instead of indexing into it.
        return if (position in 0..items.size - 1) {
            items[position].type.itemViewType
        } else {
            -1
        }
    }

    val items: List<Notification>
        get() = differ.currentList

    override fun getItemCount(): Int = differ.currentList.size

    override fun itemDeleted(position: Int) {
        if (position in 0..items.size - 1) {
            val notification = items[position]
            // Only the two search types reach the callback. Swiping any other type does nothing
            // here, which matches the check in canDeleteItem.
            if (notification.type == NotificationType.SEARCH_AD_MATCH || notification.type == NotificationType.SEARCH_FOLLOW_COMPANY) {
                notificationEventCallback.onDeleteTriggered(notification)
            }
        }
    }

    /**
     * Decides from the view type at the position. For example, a SEARCH_AD_MATCH row at position 2
     * of 5 returns true, while position 5 of 5 falls outside the range and returns false.
     */
    override fun canDeleteItem(position: Int): Boolean =
        if (position in 0..items.size - 1) {
            getItemViewType(position).let { itemViewType ->
                itemViewType == NotificationType.SEARCH_AD_MATCH.itemViewType || itemViewType == NotificationType.SEARCH_FOLLOW_COMPANY.itemViewType
            }
        } else {
            false
        }

    /**
     * Replaces the whole list. The empty check runs inside the commit callback because only then
     * does currentList hold the submitted list.
     */
    fun update(list: List<Notification>) {
        areItemsCommittedListener(false)
        differ.submitList(list) {
            areItemsCommittedListener(true)
            if (differ.currentList.isEmpty()) {
                onAdapterEmpty?.invoke()
            }
        }
    }

    fun addItems(list: List<Notification>) {
        areItemsCommittedListener(false)
        // Appends to the list that was committed at call time. If a submission is still being
        // diffed, its rows are not part of the base for this list.
        differ.submitList(differ.currentList + list) {
            areItemsCommittedListener(true)
        }
    }

    /**
     * Redraws one row without changing the differ's list, so the holder rebinds the item already
     * at that position.
     */
    fun updateItem(position: Int) {
        notifyItemChanged(position)
    }

    fun markAsRead(notification: Notification) {
        // indexOf matches by equals and returns only the first match. If nothing matches, index is
        // -1, no item is changed, and the same contents are still resubmitted through update.
        val index = items.indexOf(notification)
        update(
            items.mapIndexed { idx, item ->
                if (idx == index) {
                    // Only TipNotification and SearchNotification get a copy marked as read, and
                    // other subtypes pass through unchanged. The copy is a new instance, so the
                    // differ sees that the item changed.
                    when (item) {
                        is TipNotification -> item.copy(read = true)
                        is SearchNotification -> item.copy(read = true)
                        else -> item
                    }
                } else {
                    item
                }
            },
        )
    }

    fun removeItems(list: List<Notification>) {
        areItemsCommittedListener(false)
        differ.currentList.toMutableList().run {
            // Works on a mutable copy of currentList. removeAll drops every element equal to any
            // element of the given list and ignores entries that are not present.
            removeAll(list)
            differ.submitList(this) {
                areItemsCommittedListener(true)
            }
        }
    }
}
