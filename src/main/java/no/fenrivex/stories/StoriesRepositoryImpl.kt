/*
 * Backs StoriesRepository with StoriesService. The Rx methods return the service's Single
 * unchanged, while the suspend method logs any failure and turns the service's Either into a
 * StoriesResult.
 */
package no.fenrivex.stories

import android.annotation.SuppressLint
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.android.log.NmpLogWrapper
import io.reactivex.Single
import java.io.IOException
import no.fenrivex.stories.model.StoriesGenericError
import no.fenrivex.stories.model.StoriesHttpError
import no.fenrivex.stories.model.StoriesIoError
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoriesResult
import no.fenrivex.stories.model.StoriesSuccess
import no.fenrivex.stories.model.StoryResponse
import retrofit2.HttpException

class StoriesRepositoryImpl(
    private val storiesApi: StoriesService,
    private val nmpLogWrapper: NmpLogWrapper,
) : StoriesRepository {

    override fun getAllStories(): Single<StoriesResponse> =
        storiesApi.getAllStories()

    override suspend fun getAllSavedSearchesSuspend(): StoriesResult =
        when (val e = storiesApi.getAllStoriesSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(this, e.value)
                // Failures are mapped by type. An IOException becomes StoriesIoError. An
                // HttpException keeps only its status code as text, so 404 becomes "404". Anything
                // else uses its message or, when that is null, its class simple name, such as
                // "IllegalStateException".
                when (val ex = e.value) {
                    is IOException -> StoriesIoError(ex)
                    is HttpException -> StoriesHttpError(ex.code().toString())
                    else -> StoriesGenericError(ex.message ?: ex::class.java.simpleName)
                }
            }

            is Either.Right -> StoriesSuccess(e.value.stories)
        }

    override fun getStory(savedSearchId: Long): Single<StoryResponse> =
        storiesApi.getStory(savedSearchId)

    @SuppressLint("CheckResult")
    override fun markStoryAsUnread(notificationId: Long) {
        // Fire and forget: the subscription is not kept, so it can't be cancelled. Success is
        // ignored and only errors are logged.
        storiesApi.markStoryAdUnread(notificationId).subscribe({
        }, { error ->
            NmpLog.e(this, "Error while marking story as unread $error")
        })
    }
}
