package no.fenrivex.android.notifications.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import no.fenrivex.android.notifications.data.model.view.Notification

/**
 * Rows are the same notification when type and id match; their content is the same when the rows
 * are equal.
 */
internal class NotificationDiffUtil : DiffUtil.ItemCallback<Notification>() {
    override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
        oldItem.type == newItem.type && oldItem.notificationId == newItem.notificationId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean = oldItem == newItem
}
