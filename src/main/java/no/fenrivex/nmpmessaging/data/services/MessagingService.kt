/*
 * Retrofit interface for the messaging API. Each call sends a gateway header naming that API and
 * suspends until the response arrives. The methods fetch ad data, check, set and clear blocks on a
 * user or an item, mark a conversation read, and count unread messages.
 */
package no.fenrivex.nmpmessaging.data.services

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every endpoint sends the header FINN-GW-Service: MESSAGING-API.
 */
interface MessagingService {

    /**
     * adKey is the item type followed by the item id, with no separator.
     */
    @GET("public/ads")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getAdData(@Query("ads") adKey: String): AdsProviderResults

    /**
     * Asks whether userId has blocked otherUserId. Retrofit rejects a null path value, so userId
     * must be set despite its nullable type.
     */
    @GET("public/users/{userId}/blocked/users/{otherUserId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun isUserBlocked(
        @Path("userId") userId: String?,
        @Path("otherUserId") otherUserId: String,
    ): BlockedStatusResponse

    /**
     * The same check for an item, addressed by its type and id, instead of a user.
     */
    @GET("public/users/{userId}/blocked/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun isUserBlocked(
        @Path("userId") userId: String?,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
    ): BlockedStatusResponse

    /**
     * PUT creates the block of another user. Unblocking is the matching DELETE on the same path.
     */
    @PUT("public/users/{userId}/blocked/users/{otherUserId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun blockUser(
        @Path("userId") userId: String?,
        @Path("otherUserId") otherUserId: String,
    )

    /**
     * Blocks the item with this type and id for the user.
     */
    @PUT("public/users/{userId}/blocked/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun blockUser(
        @Path("userId") userId: String?,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
    )

    /**
     * Removes the block of another user.
     */
    @DELETE("public/users/{userId}/blocked/users/{otherUserId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun unblockUser(
        @Path("userId") userId: String?,
        @Path("otherUserId") otherUserId: String,
    )

    /**
     * Removes the block on the item.
     */
    @DELETE("public/users/{userId}/blocked/items/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun unblockUser(
        @Path("userId") userId: String?,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
    )

    /**
     * Marks the whole conversation as read for userId.
     */
    @POST("public/users/{userId}/conversations/{conversationId}/read")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun setConversationAsRead(
        @Path("userId") userId: String?,
        @Path("conversationId") conversationId: String,
    )

    /**
     * Unlike the other calls, userId is non-null here.
     */
    @GET("public/users/{userId}/unreadmessagecount")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getUnreadMessageCount(@Path("userId") userId: String): UnreadCountResponse
}
