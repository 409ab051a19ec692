/*
 * Holds one immutable snapshot of a conversation screen: the item and partner it concerns, the
 * draft text, attachment and reply target, the ad's loading state, locale, paging flag and
 * accepted file types; changes come from building new instances.
 */
package no.fenrivex.nmpmessaging.conversation

import android.net.Uri
import java.util.Locale
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.Partner

/**
 * Only partner and locale lack defaults and must be passed. getSupportedContentTypes() runs on
 * each construction that omits supportedFileTypes, while copy() keeps the existing list.
 */
data class ConversationUiState(
    val itemType: String? = null,
    val itemId: String? = null,
    val isPartnerBlocked: Boolean = false,
    val messageDraft: String = "",
    val messageDraftAttachmentUri: Uri? = null,
    val reply: MessageItem? = null,
    val mode: ConversationMode = ConversationMode.Conversation(),
    val conversationId: String? = null,
    val partner: Partner,
    val adState: ConversationAdState<Ad> = ConversationAdState.Loading,
    val locale: Locale,
    val canLoadMore: Boolean = true,
    val supportedFileTypes: List<String> = getSupportedContentTypes(),
)
