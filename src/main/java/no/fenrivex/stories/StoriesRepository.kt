/*
 * Defines how stories are fetched, as Rx Single streams or as one suspend call giving a
 * StoriesResult, and how a story notification is marked.
 */
package no.fenrivex.stories

import io.reactivex.Single
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoriesResult
import no.fenrivex.stories.model.StoryResponse

interface StoriesRepository {

    fun getAllStories(): Single<StoriesResponse>

    suspend fun getAllSavedSearchesSuspend(): StoriesResult

    fun getStory(savedSearchId: Long): Single<StoryResponse>

    fun markStoryAsUnread(notificationId: Long)
}
