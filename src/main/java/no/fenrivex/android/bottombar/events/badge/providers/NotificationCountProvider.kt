package no.fenrivex.android.bottombar.events.badge.providers

import androidx.lifecycle.Lifecycle

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The number of new notifications, for the notifications tab badge. Incoming push notifications
 * set it; opening the notifications tab sets it back to 0.
 */
class NotificationCountProvider {
    private val counts: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    var count: Int
        @JvmName("countValue") get() = counts.value ?: 0
        set(value) = counts.onNext(value)

    /**
     * Emits the current count, then every change.
     */
    fun getCount(): Observable<Int> = counts.distinctUntilChanged()

    /**
     * The count is kept in memory for the whole process, so the badge lifecycle needs no work here.
     */
    fun onLifecycleEvent(event: Lifecycle.Event) {
    }
}
