/*
 * Maps conversation results from the inbox service into the list item models the inbox shows. A
 * grouped result becomes a multi item, and each of its conversations is also converted with the
 * same ad into a single item. The composable title helper falls back to a string resource when the
 * item has no ad.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupResult

/**
 * Missing values get defaults: a null id or preview becomes an empty string, and a null eid flag
 * becomes false. The outgoing flag is true only for an explicit true. Any attachment count above
 * zero marks the last message as having attachments.
 */
fun toSingleConversationItem(
    ad: Ad?,
    conversation: ConversationResult,
): SingleConversationItem = SingleConversationItem(
    conversation.id ?: "",
    ad,
    Partner(
        id = conversation.partnerId,
        name = conversation.partnerName,
        imageUrl = conversation.partnerImageUrl,
        isEidVerified = conversation.isEidVerified ?: false,
        ratingCount = conversation.partnerRatingCount,
        ratingScore = conversation.partnerRatingScore,
        memberSince = conversation.partnerMemberSince,
    ),
    false,
    conversation.lastMessagePreview ?: "",
    conversation.lastMessageOutgoing == true,
    conversation.lastMessageAttachmentsCount > 0,
    conversation.lastMessageDate,
    conversation.unseenCounter,
)

/**
 * When ad is null, adId is an empty string, and the nested single items carry a null ad.
 */
fun toMultiConversationItem(item: InboxConversationGroupResult, ad: Ad?): MultiConversationItem {
    return MultiConversationItem(
        adId = ad?.adId ?: "",
        partners = item.conversations.map {
            Partner(
                id = it.partnerId,
                name = it.partnerName,
                imageUrl = it.partnerImageUrl,
                isEidVerified = it.isEidVerified ?: false,
                ratingCount = it.partnerRatingCount,
                ratingScore = it.partnerRatingScore,
                memberSince = it.partnerMemberSince,
            )
        }.sortedBy { it.avatar != null },
        totalNumberOfConversations = item.totalNumberOfConversations,
        ad = ad,
        lastMessageDate = item.lastMessageDate,
        unreadCount = item.totalUnseenCounter,
        singleConversationItems = item.conversations.map {
            toSingleConversationItem(ad = ad, conversation = it)
        }.toImmutableList(),
    )
}

@Composable
fun ConversationItem.getAdTitle(): String {
    // A conversation whose ad is null shows the "not available" title instead.
    return ad?.title ?: stringResource(id = R.string.inbox_ad_not_available_title)
}
