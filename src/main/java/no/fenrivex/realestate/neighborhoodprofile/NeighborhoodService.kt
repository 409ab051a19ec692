package no.fenrivex.realestate.neighborhoodprofile

import arrow.core.Either
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The neighbourhood profile of an ad, the points of interest around it, and the routes from it to
 * the places a user has saved.
 */
interface NeighborhoodService {

    @Headers("FINN-GW-SERVICE: NEIGHBORHOOD-PROFILE")
    @GET("profile/{adId}")
    fun getNeighborhoodProfile(@Path("adId") adId: String): Single<Response<NeighborhoodProfile>>

    @Headers("FINN-GW-SERVICE: NEIGHBORHOOD-PROFILE")
    @GET("pois/{adId}")
    suspend fun getPois(@Path("adId") adId: Long): Either<Throwable, PoisDto>

    @Headers("FINN-GW-SERVICE: NEIGHBORHOOD-PROFILE")
    @GET("users/{userId}/routes/{adId}")
    suspend fun getUserPoiRoutes(
        @Path("userId") userId: String,
        @Path("adId") adId: Long,
    ): Either<Throwable, RouteUserPoisDto>

    @Headers("FINN-GW-SERVICE: NEIGHBORHOOD-PROFILE")
    @GET("users/{userId}/routes/{adId}/{poiId}")
    suspend fun getUserPoiRoute(
        @Path("userId") userId: String,
        @Path("adId") adId: Long,
        @Path("poiId") poiId: String,
    ): Either<Throwable, RouteUserPoisDto>
}
