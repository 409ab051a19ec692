/*
 * Satisfies StoriesRepository without any network work: every call logs a debug line and then
 * either returns an empty result at once or does nothing.
 */
package no.fenrivex.stories

import android.annotation.SuppressLint
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoriesResult
import no.fenrivex.stories.model.StoriesSuccess
import no.fenrivex.stories.model.StoryResponse

class MuteStoriesRepositoryImpl : StoriesRepository {
    override fun getAllStories(): Single<StoriesResponse> {
        NmpLog.d(this, "Stories feature not implemented -> calling nothing, returning empty list")
        // Single.just emits the empty response as soon as it is subscribed to and has no error
        // path.
        return Single.just(StoriesResponse(emptyList()))
    }

    override suspend fun getAllSavedSearchesSuspend(): StoriesResult {
        NmpLog.d(this, "Stories feature not implemented -> calling nothing, returning empty list")
        // Reported as a success with no stories, so callers see an empty list rather than an
        // error.
        return StoriesSuccess(emptyList())
    }

    override fun getStory(savedSearchId: Long): Single<StoryResponse> {
        NmpLog.d(this, "Stories feature not implemented -> calling nothing, returning empty list")
        return Single.just(StoryResponse(emptyList()))
    }

    /**
     * Only logs; notificationId is ignored.
     */
    @SuppressLint("CheckResult")
    override fun markStoryAsUnread(notificationId: Long) {
        NmpLog.d(this, "Stories feature not implemented -> calling nothing")
    }
}
