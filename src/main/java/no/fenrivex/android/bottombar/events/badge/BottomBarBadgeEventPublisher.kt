/*
 * Turns message and notification counts into badge events for bottom-bar tabs, driven by the
 * lifecycle this observer is registered on. On resume it subscribes to both providers' count
 * streams and republishes each count through one subject. On pause those subscriptions are
 * cleared, and on destroy it removes itself from the lifecycle. Callers receive events on the main
 * thread through observe, and clearNotificationsBadge pushes a zero notification count directly.
 */
package no.fenrivex.android.bottombar.events.badge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.android.bottombar.events.badge.providers.NotificationCountProvider
import no.fenrivex.android.navigation.finnflow.TabKey

class BottomBarBadgeEventPublisher(
    private val messageCountProvider: MessageCountProvider,
    private val notificationCountProvider: NotificationCountProvider
) : LifecycleEventObserver {

    private val subscriptions = CompositeDisposable()
    /**
     * A PublishSubject hands out only events emitted after a callback subscribes, so counts
     * published before observe is called are not replayed.
     */
    private val badgeUpdates: PublishSubject<BottomBarBadgeEvent> = PublishSubject.create()

    fun observe(callback: (BottomBarBadgeEvent) -> Unit): Disposable = badgeUpdates
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { event -> callback(event) }

    fun clearNotificationsBadge() {
        badgeUpdates.onNext(BottomBarBadgeEvent(TabKey.NOTIFICATIONS, count = 0))
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            messageCountProvider.getCount()
                .subscribe { integer ->
                    badgeUpdates.onNext(
                        BottomBarBadgeEvent(
                            tab = TabKey.MESSAGES,
                            count = integer
                        )
                    )
                }.also(subscriptions::add)
            notificationCountProvider.getCount().subscribe { integer ->
                badgeUpdates.onNext(
                    BottomBarBadgeEvent(
                        tab = TabKey.NOTIFICATIONS,
                        count = integer
                    )
                )
            }.also(subscriptions::add)
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // clear disposes the current subscriptions but leaves the container usable, so the
            // next ON_RESUME can add fresh ones; a disposed container would instead dispose
            // anything added later.
            subscriptions.clear()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
        }
        // Runs for every lifecycle event, after whichever branch above matched.
        notificationCountProvider.onLifecycleEvent(event)
    }
}
