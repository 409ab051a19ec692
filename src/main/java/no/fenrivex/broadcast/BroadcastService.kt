package no.fenrivex.broadcast

import arrow.core.Either
import retrofit2.http.GET

/**
 * The announcements that are live now.
 */
interface BroadcastService {
    @GET("broadcasts")
    suspend fun getBroadcasts(): Either<Throwable, List<BroadcastMessage>>
}
