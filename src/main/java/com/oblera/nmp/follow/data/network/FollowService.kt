package com.oblera.nmp.follow.data.network

import arrow.core.Either
import com.oblera.nmp.follow.data.network.response.FollowUsersResponse
import no.fenrivex.android.appversion.AppVersion
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

private const val X_CLIENT_ID = "X-Client-ID"
private const val FINN_GW_SERVICE = "FINN-GW-Service: TRUST-PROFILE-API"

/**
 * Every call returns Either, so failures come back as a Left Throwable rather than being thrown.
 * This only works if the "gw" Retrofit has a call adapter for Either. Paged calls start at page 0
 * by default.
 */
internal interface FollowService {
    /**
     * Current user unfollows `userId`
     */
    @Headers(FINN_GW_SERVICE)
    @DELETE("v2/me/follows/{userId}")
    suspend fun unfollowUser(
        @Path("userId") userId: String,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Unit>

    /**
     * Current user follows `userId`
     */
    @Headers(FINN_GW_SERVICE)
    @POST("v2/me/follows/{userId}")
    suspend fun followUser(
        @Path("userId") userId: String,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Unit>

    /**
     * Is `userId` followed by current user
     */
    @Headers(FINN_GW_SERVICE)
    @GET("v2/me/follows/{userId}")
    suspend fun isUserFollowed(
        @Path("userId") userId: String,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Boolean>

    /**
     * Get all users I follow, one page at a time
     */
    @Headers(FINN_GW_SERVICE)
    @GET("v2/me/follows")
    suspend fun getFollowedUsers(
        @Query("page") page: Int = 0,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, FollowUsersResponse>

    /**
     * Get whether the authenticated user has opted out as a follower.
     */
    @Headers(FINN_GW_SERVICE)
    @GET("v2/me/follow-opt-out")
    suspend fun getOptOut(@Header(X_CLIENT_ID) clientId: String = clientIdHeader): Either<Throwable, Boolean>

    /**
     * Set whether the authenticated user opts out as a follower.
     */
    @Headers(FINN_GW_SERVICE, "Content-Type:application/json")
    @POST("v2/me/follow-opt-out")
    suspend fun setOptOut(
        @Body optOut: Boolean,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Unit>

    /**
     * Get the follow notifications where the authenticated user is the recipient.
     */
    @Headers(FINN_GW_SERVICE)
    @GET("v2/me/follow-notifications")
    suspend fun getFollowNotifications(
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, List<String?>>

    /**
     * Set the follow notifications of the authenticated user.
     */
    @Headers(FINN_GW_SERVICE)
    @POST("v2/me/follow-notifications")
    suspend fun setFollowNotifications(
        @Body settings: List<String>,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Unit>

    /**
     * Get all followers of current user, one page at a time
     */
    @Headers(FINN_GW_SERVICE)
    @GET("v2/me/my-followers")
    suspend fun getMyFollowers(
        @Query("page") page: Int = 0,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, FollowUsersResponse>

    /**
     * Remove a user as follower
     */
    @Headers(FINN_GW_SERVICE)
    @DELETE("v2/me/my-followers/{userId}")
    suspend fun removeFollower(
        @Path("userId") userId: String,
        @Header(X_CLIENT_ID) clientId: String = clientIdHeader,
    ): Either<Throwable, Unit>

    companion object {
        // Evaluated once, on first use of the companion, so every request sends the same id.
        // Package "a.b" with version "1.2" gives "a.b-1.2".
        val clientIdHeader = "${AppVersion.getPackageName()}-${AppVersion.getVersionName()}"
    }
}
