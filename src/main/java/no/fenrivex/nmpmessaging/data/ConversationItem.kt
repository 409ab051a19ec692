package no.fenrivex.nmpmessaging.data

import java.util.Date
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.datetime.Instant

/**
 * A row in the inbox: one conversation, or all conversations about one of the user's ads.
 */
sealed interface ConversationItem {
    val id: String
    val ad: Ad?
}

data class SingleConversationItem(
    override val id: String,
    override val ad: Ad?,
    val partner: Partner,
    val isPartnerBlocked: Boolean,
    val lastMessagePreview: String,
    val lastMessageOutgoing: Boolean,
    val lastMessageHasAttachments: Boolean,
    val lastMessageDate: Date?,
    val unreadCount: Int,
) : ConversationItem

data class MultiConversationItem(
    val adId: String,
    val partners: List<Partner>,
    val totalNumberOfConversations: Int,
    override val ad: Ad?,
    val lastMessageDate: Date?,
    val unreadCount: Int,
    val singleConversationItems: ImmutableList<SingleConversationItem> = persistentListOf(),
) : ConversationItem {
    override val id: String
        get() = adId

    val totalNumberOfPartners: Int
        get() = partners.size

    /**
     * When the newest message in the group was sent.
     */
    val lastInteraction: Instant?
        get() = lastMessageDate?.let { Instant.fromEpochMilliseconds(it.time) }
}
