/*
 * Declares the Retrofit endpoints for a user's messaging inbox: conversations for one item, a
 * paged list of conversation groups, the paged conversations inside one group, and an eid
 * quarantine status. Every call sends the same gateway service header and puts the user id in the
 * path.
 */
package no.fenrivex.nmpmessaging.data.services

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Defaulted parameters let callers give only the user id, and null item filters on the group list
 * are left out of the query string by Retrofit.
 */
@Suppress("unused")
interface MessagingInboxService {

    /**
     * itemType defaults to "ad", so passing only an item id asks for ad conversations.
     */
    @Headers("FINN-GW-Service: MESSAGING-API")
    @GET("public/users/{userId}/conversations")
    suspend fun getConversationsForItem(
        @Path("userId") userId: String,
        @Query("item") itemId: String,
        @Query("itemType") itemType: String = "ad"
    ): List<InboxConversation>?

    @Headers("FINN-GW-Service: MESSAGING-API")
    @GET("public/users/{userId}/conversationgroups")
    suspend fun getConversationGroups(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Query("numberOfConversationsInGroup") numberOfConversationsInGroup: Int = 10,
        @Query("itemId") itemId: String? = null,
        @Query("itemType") itemType: String? = null,
    ): List<InboxConversationGroupResult>?

    @Headers("FINN-GW-Service: MESSAGING-API")
    @GET("public/users/{userId}/conversationgroups/{itemType}/{itemId}")
    suspend fun getConversationGroupData(
        @Path("userId") userId: String,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
    ): List<ConversationResult>?

    @Headers("FINN-GW-Service: MESSAGING-API")
    @GET("public/users/{userId}/eidQuarantined")
    suspend fun getEidQuarantineStatus(
        @Path("userId") userId: String,
    ): Either<Throwable, EidQuarantineStatusResponse>
}
