/*
 * A screen fragment that hosts the notifications center layout, with a fresh state and a presenter
 * from the fragment's Koin scope. scrollToTop scrolls at once if the view is already laid out;
 * otherwise it waits for the next layout pass.
 */
package no.fenrivex.notificationcenter

import android.view.View
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.screen.ScrollableFragment
import org.koin.android.ext.android.getKoinScope

class NotificationsCenterFragment :
    ScreenFragment<NotificationsCenterState, NotificationsCenterView>(), ScrollableFragment {

    override fun layoutId(): Int {
        return R.layout.screen_center_notifications
    }

    override fun scrollToTop() {
        // Nothing happens while the presenter has no view attached.
        val view = presenter.view ?: return
        // A pending layout request would make the scroll position stale, so it is treated like no
        // layout at all.
        if (view.isLaidOut && !view.isLayoutRequested) {
            presenter.scrollToTop()
        } else {
            view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed before scrolling, so the scroll runs only on the first layout
                        // change.
                        view.removeOnLayoutChangeListener(this)
                        presenter.scrollToTop()
                    }
                }
            )
        }
    }

    override val stateFactory: () -> NotificationsCenterState = { NotificationsCenterState() }
    /**
     * Synchronized, so concurrent first accesses resolve a single presenter instance.
     */
    override val presenter: NotificationsCenterPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NotificationsCenterPresenter>()
    }
}
