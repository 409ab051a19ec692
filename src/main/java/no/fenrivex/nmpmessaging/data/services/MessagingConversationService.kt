/*
 * Declares the Retrofit API for a user's conversations: reading, creating, replying to and
 * deleting them, paging messages, resolving attachment URLs, fetching upload credentials and
 * reading configuration. Every endpoint sends the same fixed service header. Most calls are
 * suspend functions that return the decoded body, while getConversationRx and
 * getConversationIdsForItem return RxJava Singles.
 */
package no.fenrivex.nmpmessaging.data.services

import io.reactivex.Single
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagingConversationService {
    /**
     * Same endpoint as getConversation, delivered as an RxJava Single instead of a suspend call.
     */
    @GET("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    @Deprecated(message = "Use suspend function instead")
    fun getConversationRx(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String
    ): Single<ConversationResult>

    @GET("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConversation(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String
    ): ConversationResult

    /**
     * A null timeFrom is left out of the query, and size defaults to MESSAGES_PAGE_SIZE, so a call
     * that gives neither asks for a page of 50 messages with no start time.
     */
    @GET("public/users/{userId}/conversations/{conversationId}/messages")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getMessages(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String,
        @Query("dateTimeFromLongMilliseconds") timeFrom: Long? = null,
        @Query("size") size: Int = MESSAGES_PAGE_SIZE
    ): ConversationMessagesResult

    /**
     * Both POST endpoints set Content-Type to application/json next to the service header.
     */
    @Headers("FINN-GW-Service: MESSAGING-API", "Content-Type:application/json")
    @POST("public/users/{userId}/conversations")
    suspend fun createConversation(
        @Path("userId") userId: String,
        @Body body: CreateConversationRequest
    ): CreateConversationResponse

    @Headers("FINN-GW-Service: MESSAGING-API", "Content-Type:application/json")
    @POST("public/users/{userId}/conversations/{obfuscatedConversationId}/messages")
    suspend fun replyMessage(
        @Path("userId") userId: String,
        @Path("obfuscatedConversationId") conversationId: String,
        @Body body: ReplyConversationRequest
    ): ConversationMessage

    /**
     * User and item ids are Longs here, unlike the String ids elsewhere; itemType defaults to
     * MessagingBrandConfig.defaultItemType, so a caller must pass itemId by name to use that
     * default.
     */
    @GET("public/users/{userId}/conversations/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    fun getConversationIdsForItem(
        @Path("userId") userId: Long,
        @Path("itemType") itemType: String = MessagingBrandConfig.defaultItemType,
        @Path("itemId") itemId: Long
    ): Single<AdConversationIdResponse>

    /**
     * No body is returned; a failed response surfaces as an exception from the suspend call.
     */
    @DELETE("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun deleteConversation(@Path("userId") userId: String, @Path("conversationId") conversationId: String)

    companion object {
        const val MESSAGES_PAGE_SIZE: Int = 50
    }

    /**
     * width is a required query value, unlike the optional ones in getMessages.
     */
    @GET("public/users/{userId}/attachments/{objectId}/url")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getAttachmentUrl(
        @Path("userId") userId: String,
        @Path("objectId") objectId: String,
        @Query("width") width: Int
    ): ConversationAttachmentResult

    /**
     * contentType goes out as a query value, and the contentType field of the response is later
     * sent back as a form part by toPartMap.
     */
    @GET("public/users/{userId}/attachments/credentials")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getUploadCredentials(
        @Path("userId") userId: String,
        @Query("contentType") contentType: String,
    ): ConversationUploadCredentials

    @GET("public/configurations")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConfigurations(): MessagingConfigurationResponse

    /**
     * Deletes the group addressed by item type and id; a null dateTimeMilliseconds is left out of
     * the query.
     */
    @DELETE("public/users/{userId}/conversationgroups/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun deleteConversationGroup(
        @Path("userId") userId: String,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Query("dateTimeMilliseconds") dateTimeMilliseconds: Long?
    )
}
