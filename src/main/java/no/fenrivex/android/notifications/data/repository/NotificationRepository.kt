/*
 * Wraps the remote notification service. It maps the chronological, per-day, personal and
 * per-search responses into view models and forwards the read, delete and viewed-category
 * requests. Each successful chronological, per-day or personal fetch stores the wall-clock time in
 * fetchTime, while getSearches leaves it untouched. setNotificationCategoryAsViewed sends that
 * stored time, so it only builds a request after one of those fetches has succeeded.
 */
package no.fenrivex.android.notifications.data.repository

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.remote.NotificationService
import no.fenrivex.android.notifications.data.remote.model.NotificationCategory
import no.fenrivex.android.notifications.data.remote.model.TimestampBody
import no.fenrivex.android.notifications.data.remote.model.UnreadStatus
import no.fenrivex.android.notifications.util.chronologicalSearchesToViewModel
import no.fenrivex.android.notifications.util.daySearchesToViewModel
import no.fenrivex.android.notifications.util.fullSearchToViewModel
import no.fenrivex.android.notifications.util.personalToViewModel

public class NotificationRepository(private val service: NotificationService) {

    /**
     * Epoch milliseconds of the latest successful list fetch. It is null until the first success
     * and is overwritten by each later one.
     */
    private var fetchTime: Long? = null

    public fun getUnreadNotificationStatus(): Single<UnreadStatus> = service.getUnreadNotificationsStatus()

    /**
     * doOnSuccess sits before map, so the time is stamped even if the mapping function then
     * throws.
     */
    public fun getSearchesChrono(startAfter: Long?): Single<List<Notification>> =
        service.getChronoSearchNotifications(startAfter)
            .doOnSuccess { fetchTime = System.currentTimeMillis() }
            .map(::chronologicalSearchesToViewModel)

    public fun getSearchesByDay(): Single<List<Notification>> = service.getByDaySearchNotifications()
        .doOnSuccess { fetchTime = System.currentTimeMillis() }
        .map(::daySearchesToViewModel)

    public fun getPersonal(startAfter: Long?): Single<List<Notification>> = service.getPersonalNotifications(startAfter)
        .doOnSuccess { fetchTime = System.currentTimeMillis() }
        .map(::personalToViewModel)

    public fun getSearches(
        searchId: Long,
        lastViewedId: Long?,
        singleDay: Boolean?,
        inclusive: Boolean?
    ): Single<List<SearchNotification>> =
        service.getSavedSearchNotifications(searchId, lastViewedId, singleDay, inclusive)
            .map(::fullSearchToViewModel)

    public fun updateNotificationAsRead(id: Long): Completable {
        return service.updateNotificationAsRead(id)
    }

    public suspend fun updateNotificationAsReadSuspend(id: String): Either<Throwable, Unit> {
        return service.updateNotificationAsReadSuspend(id)
    }

    /**
     * Passes the current device time in milliseconds to the service, not the stored fetchTime.
     */
    public fun updateAllNotificationsAsRead(): Completable =
        service.updateAllNotificationsAsRead(System.currentTimeMillis())

    /**
     * Returns null instead of a Completable while no list fetch has succeeded, so callers must
     * handle that case. The timestamp sent is the last fetch time formatted as ISO, not the
     * current time.
     */
    public fun setNotificationCategoryAsViewed(category: NotificationCategory): Completable? {
        return fetchTime?.let {
            service.setNotificationCategoryAsViewed(category, TimestampBody.isoFormat(Date(it)))
        }
    }

    public fun deleteNotification(notificationId: Long): Completable {
        return service.deleteNotification(notificationId)
    }
}
