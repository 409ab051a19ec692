/*
 * Fills one RecyclerView notification row from a bound item and callback. bind stores both in
 * lateinit fields, then calls setupView, then sets the read/unread background, then calls
 * setupCallbackEvents. Subclasses supply setupView and may override setupCallbackEvents, usually
 * to call setItemClickEvent.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.androidutils.ui.setOnSingleClickListener

abstract class BaseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set only by bind, so reading it or eventCallback before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notification: Notification
    lateinit var eventCallback: NotificationEventCallback
    val context: Context = itemView.context

    /**
     * The fields are assigned first because the subclass hooks called next read them.
     */
    fun bind(notification: Notification, eventCallback: NotificationEventCallback) {
        this.notification = notification
        this.eventCallback = eventCallback
        setupView()
        setBackgroundResourceIfApplicable()
        setupCallbackEvents()
    }

    /**
     * Maps the read flag to a background resource: true gives BACKGROUND_READ and false gives
     * BACKGROUND_UNREAD.
     */
    private val bgResourceForStatus: (Boolean) -> Int = { isRead -> if (isRead) BACKGROUND_READ else BACKGROUND_UNREAD }

    private fun BaseItemViewHolder.setBg(isReadState: Boolean) {
        itemView.setBackgroundResource(bgResourceForStatus(isReadState))
    }

    /**
     * Only TipNotification and SearchNotification set a background here; for other types the row's
     * current background is left as it is.
     */
    private fun setBackgroundResourceIfApplicable() {
        when (notification) {
            is TipNotification -> setBg((notification as TipNotification).read)
            is SearchNotification -> setBg((notification as SearchNotification).read)
        }
    }

    open fun setupCallbackEvents() {
        // noop implementation
    }

    fun setItemClickEvent() {
        // The listener reads the notification field when the click happens, so it reports
        // whichever item was bound most recently.
        itemView.setOnSingleClickListener {
            eventCallback.onItemClicked(notification)
        }
    }

    abstract fun setupView()
}
