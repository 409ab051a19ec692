package no.fenrivex.android.notifications.ui.adapter.callback

import no.fenrivex.android.notifications.data.model.NotificationPage
import no.fenrivex.android.notifications.data.model.view.Sort

/**
 * What the user does on a notification centre tab outside the list rows.
 */
interface PageEventsCallback {
    fun onSortChanged(sort: Sort)

    fun onMarkAllAsReadClicked()

    fun onLoadMoreRequested()

    fun onEmptyResultLayoutButtonClicked()

    fun onRetryErrorButtonClicked()

    fun onResultModeChanged(page: NotificationPage)
}
