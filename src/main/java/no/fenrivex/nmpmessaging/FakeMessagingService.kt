/*
 * An in-memory MessagingInboxService. getConversations and getConversationsForItem return the
 * constructor list unchanged. The group methods page through conversationGroups instead, which is
 * built once at construction: 201 ids, each with an Ad and 100 generated conversations. Groups
 * come back in id order because associateWith keeps insertion order.
 */
package no.fenrivex.nmpmessaging

import io.reactivex.Single

import java.util.UUID

import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.services.AdStatus
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.InboxConversation
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupResult
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupsGroupBasis
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupsGroupBasisAdInfo
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService

class FakeMessagingService(
    private val conversations: List<InboxConversation>
) : MessagingInboxService {

    // Each id is one character, starting at 'a', repeated eight times
    val itemIds = (0..200).map { n ->
        buildString {
            repeat(8) {
                append((n + 'a'.code).toChar())
            }
        }
    }
    /**
     * imageUrl is just the id, and title is always "ad".
     */
    val ads = itemIds.associateWith { id ->
        Ad(
            id = id,
            imageUrl = id,
            title = "ad"
        )
    }
    val conversationGroups = itemIds.associateWith { id ->
        List(100) {
            // Each call draws a fresh random UUID, so an ad's 100 conversations all have distinct
            // ids.
            createConversation(id)
        }
    }

    fun createConversation(adId: String): ConversationResult {
        return ConversationResult(
            UUID.randomUUID().toString(),
            null,
            null,
            "some user",
            null,
            adId,
            "some message",
            false,
            0,
            2
        )
    }


    override suspend fun getConversations(
        userId: String,
    ): List<InboxConversation> {
        // userId is ignored, so every caller gets the same list.
        return conversations
    }

    override fun getConversationsForItem(
        userId: String,
        itemId: String,
        itemType: String
    ): Single<List<InboxConversation>> {
        return Single.just(conversations)
    }

    override suspend fun getConversationGroups(
        userId: String,
        limit: Int,
        offset: Int,
        numberOfConversationsInGroup: Int,
        itemId: String?,
        itemType: String?
    ): List<InboxConversationGroupResult> {
        // offset and limit count groups. For example, offset 10 and limit 5 return the groups for
        // n = 10..14, and an offset of 201 or more gives an empty list. Each group carries only
        // the first numberOfConversationsInGroup of its 100 conversations, and itemId and itemType
        // are ignored.
        return conversationGroups.entries.drop(offset).take(limit).map { (id, conversations) ->
            val ad = ads[id]!!
            InboxConversationGroupResult(
                InboxConversationGroupsGroupBasis(
                    adInfo = InboxConversationGroupsGroupBasisAdInfo(
                        id = id,
                        ticketType = ad.adType,
                        title = ad.title,
                        image = ad.imageUrl,
                        status = AdStatus(
                            press = "",
                            remarketing = ""
                        ),
                    )
                ),
                0,
                0,
                null,
                null,
                conversations.take(numberOfConversationsInGroup)
            )
        }
    }

    override suspend fun getConversationGroupData(
        userId: String,
        itemType: String,
        itemId: String,
        limit: Int,
        offset: Int
    ): List<ConversationResult> {
        // An itemId outside the generated ids makes !! throw NullPointerException. Otherwise,
        // offset 90 and limit 20 return only the last 10 conversations.
        return conversationGroups[itemId]!!.drop(offset).take(limit)
    }
}
