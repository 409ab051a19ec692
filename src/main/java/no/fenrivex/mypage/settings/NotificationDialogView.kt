/*
 * Shows one row per notification of a group, each row tied to a shared settings presenter.
 * notifyDatasetChanged sends a refresh to every row.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import no.fenrivex.android.notifications.settings.NotificationGroup
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class NotificationDialogView : LinearLayout {

    /**
     * Resolved on first use from the context's Koin scope, or from the global root scope when the
     * context has none.
     */
    private val presenter: NotificationSettingsPresenter by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun initialize(notificationGroup: NotificationGroup) {
        // Rows are built only while the layout is empty, so a second call, even with another
        // group, adds nothing.
        if (childCount == 0) {
            for (notification in notificationGroup.notifications) {
                val notificationView = SingleNotificationView(context, null)
                notificationView.setNotification(notification, presenter)
                addView(notificationView)
            }
        }
    }

    fun notifyDatasetChanged() {
        // Each child is cast to SingleNotificationView, so any other child added to this layout
        // would throw here.
        for (i in 0 until childCount) {
            (getChildAt(i) as SingleNotificationView).notifyDatasetChanged()
        }
    }
}
