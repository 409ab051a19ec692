/*
 * Retrofit interface for the stories endpoints. Koin builds one instance in storiesModule from the
 * Retrofit registered under the "gw" name, so every path here is relative to that Retrofit's base
 * URL.
 */
package no.fenrivex.stories

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoryResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Saved-search stories of the logged-in user.
 */
interface StoriesService {
    /**
     * Same request as getAllStoriesSuspend, delivered as an RxJava Single.
     */
    @GET("stories")
    fun getAllStories(): Single<StoriesResponse>

    /**
     * Coroutine form of the same GET, returning an Either of a Throwable or the response.
     */
    @GET("stories")
    suspend fun getAllStoriesSuspend(): Either<Throwable, StoriesResponse>

    @GET("stories/{savedSearchId}")
    fun getStory(@Path("savedSearchId") savedSearchId: Long): Single<StoryResponse>

    /**
     * Posts to the notification's read path; nothing is read from the response body.
     */
    @POST("stories/notifications/{notificationId}/read")
    fun markStoryAdUnread(@Path("notificationId") notificationId: Long): Completable
}
