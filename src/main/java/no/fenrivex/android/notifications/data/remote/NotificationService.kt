/*
 * Declares the Retrofit endpoints for notifications: checking unread status, marking a category,
 * one notification or all of them as viewed or read, fetching chronological, by-day, saved-search
 * and personal lists, and deleting one notification. Calls that return Single or Completable send
 * nothing until subscribed. The one suspend call returns Arrow's Either, so the Retrofit instance
 * needs a call adapter that can build that type.
 */
package no.fenrivex.android.notifications.data.remote

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.android.notifications.data.remote.model.NotificationCategory
import no.fenrivex.android.notifications.data.remote.model.TimestampBody
import no.fenrivex.android.notifications.data.remote.model.UnreadStatus
import no.fenrivex.android.notifications.data.remote.model.searches.byday.ByDayResponse
import no.fenrivex.android.notifications.data.remote.model.searches.chrono.ChronoResponse
import no.fenrivex.android.notifications.data.remote.model.searches.savedsearch.SingleSavedSearchResponse
import no.fenrivex.android.notifications.data.remote.model.tips.TipsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {
    @GET("/notifications/check-new")
    fun getUnreadNotificationsStatus(): Single<UnreadStatus>

    /**
     * Retrofit turns the category into its query string with its string converter, and Jackson
     * serialises the timestamp body as JSON.
     */
    @PUT("/notifications/viewed")
    fun setNotificationCategoryAsViewed(
            @Query("category") category: NotificationCategory,
            @Body requestBody: TimestampBody
    ): Completable

    /**
     * A HEAD request carries no body, so the read cut-off travels only as a query parameter.
     */
    @HEAD("/notifications/readAllUser")
    fun updateAllNotificationsAsRead(@Query("readTimeStamp") readTimeStamp: Long): Completable

    @HEAD("/notifications/readNotification")
    fun updateNotificationAsRead(@Query("notificationId") notificationId: Long): Completable

    /**
     * This one is keyed by a string referenceId, not by the numeric notificationId used above.
     * Failures come back as Either's Left value.
     */
    @PUT("/notifications/read")
    suspend fun updateNotificationAsReadSuspend(@Query("referenceId") referenceId: String): Either<Throwable, Unit>

    /**
     * When startAfter is null, Retrofit leaves the parameter out, which gives the request with no
     * startAfter, as for a first page.
     */
    @GET("/notifications/search/chrono")
    fun getChronoSearchNotifications(@Query("startAfter") startAfter: Long?): Single<ChronoResponse>

    @GET("/notifications/search/by-day")
    fun getByDaySearchNotifications(): Single<ByDayResponse>

    /**
     * searchId fills the path segment. Any of the three query values that is null is left out of
     * the URL.
     */
    @GET("/notifications/saved-searches/{savedSearchId}")
    fun getSavedSearchNotifications(
            @Path("savedSearchId")
            searchId: Long,
            @Query("startFrom")
            lastViewedId: Long?,
            @Query("singleDay")
            singleDay: Boolean?,
            @Query("inclusive")
            inclusive: Boolean?
    ): Single<SingleSavedSearchResponse>

    @DELETE("/notifications/search/{notificationId}")
    fun deleteNotification(@Path("notificationId") notificationId: Long): Completable
    @GET("/notifications/personal")
    fun getPersonalNotifications(@Query("startAfter") startAfter: Long?): Single<TipsResponse>
}
