/*
 * Renders the conversation screen in Compose previews using hand-built message lists instead of
 * loaded data. Each of the two preview functions wraps ConversationPreview in FinnTheme with a
 * forced left-to-right layout. ConversationPreview then wraps ConversationView in NMPTheme, gives
 * it a Success message state and replaces every callback, event interface and attachment handler
 * with a no-op or an empty string. The message factories start from one default MessageGroup per
 * list and copy it, changing only the fields that differ. As a result, each item's start, end and
 * sent flags match the default except where a copy overrides them.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import com.oblera.nmp.warp.NMPTheme
import theme.FinnTheme
import java.util.Locale
import java.util.UUID
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.MessageGroup
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.inbox.createPartner
import no.fenrivex.nmpmessaging.inbox.createSingleConversationItem

/**
 * Shows text messages with a partner and an ad in the Success state. The ad comes from
 * createSingleConversationItem().ad!!, so the preview throws a NullPointerException while
 * rendering if that sample item ever has no ad.
 */
@Composable
@Preview
private fun ConversationTextPreview() {
    FinnTheme {
        // Pins the layout direction to left-to-right, so bubble alignment in the preview stays the
        // same whatever direction the tooling locale would give.
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Ltr,
        ) {
            ConversationPreview(
                messageItems = createPreviewTextMessages(),
                state = ConversationUiState(
                    partner = createPartner(),
                    messageLabels = mapOf(),
                    viewedAd = ConversationAdState.Success(
                        createSingleConversationItem().ad!!,
                    ),
                ),
            )
        }
    }
}

/**
 * The 1500 dp preview height gives a taller canvas than the text preview gets, because the four
 * image messages take far more vertical space than single text lines.
 */
@Composable
@Preview(heightDp = 1500)
private fun ConversationImagePreview() {
    FinnTheme {
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Ltr,
        ) {
            ConversationPreview(
                messageItems = createPreviewImageMessages(),
                state = ConversationUiState(
                    partner = createPartner(),
                    messageLabels = mapOf(),
                    viewedAd = ConversationAdState.Success(
                        createSingleConversationItem().ad!!,
                    ),
                ),
            )
        }
    }
}

/**
 * Shared host for every preview. Callers that pass only messageItems get the default state, which
 * is built anew on each call, with its locale taken from Locale.getDefault(). It also uses the
 * same ad!! lookup, so it fails in the same way if the sample item has no ad. The message list is
 * always wrapped in ConversationState.Success, so loading and error states never appear here.
 */
@Composable
internal fun ConversationPreview(
    messageItems: List<MessageItem>,
    state: ConversationUiState = ConversationUiState(
        partner = createPartner(),
        viewedAd = ConversationAdState.Success(
            createSingleConversationItem().ad!!,
        ),
        locale = Locale.getDefault(),
    ),
) {
    // NMPTheme sits inside the FinnTheme applied by the preview functions, so where both set a
    // value, the inner NMPTheme's value applies to ConversationView.
    NMPTheme {
        ConversationView(
            uiState = state,
            messageState = ConversationState.Success(messageItems),
            onLoadMoreMessages = {},
            onTrackEvent = {},
            events = object : ConversationEvents {
                override fun onNavigate(
                    context: Context,
                    event: ConversationEventNavigate,
                ) {
                    // Noop messaging events
                }

                // The onError callback is never invoked, so the buyer-picking error path cannot be
                // exercised from this preview.
                override fun onPickBuyer(
                    context: Context,
                    mode: ConversationMode,
                    onError: () -> Unit,
                ) {
                    // Not used messaging events
                }
            },
            attachmentHandler = object : AttachmentHandler {
                // Returns an empty string for every objectId and maxWidth, so no attachment has a
                // real address to load from.
                override suspend fun getAttachmentUrl(objectId: String, maxWidth: Int): String = ""

                // Like getAttachmentUrl, returns an empty string for every objectId.
                override fun getUrl(objectId: String): String = ""

                // Ignores the path, so nothing is stored and later getUrl calls still return an
                // empty string.
                override fun cacheUrl(objectId: String, path: String) {
                }
            },
            createFromContent = {},
            onAttachmentClicked = { _, _ -> },
            onSetMessageText = { },
            onRetrySend = { },
            onAttachAsset = {},
            onAttachFiles = {},
            onSendMessage = {},
            openFileFromUri = { _, _, _ -> },
            onNavigate = { _, _ -> },
            messageLabels = emptyMap(),
        )
    }
}

/**
 * Builds six text messages that alternate between the two participants. The first item has start
 * and end set, so it forms a group on its own. The second keeps the defaults but has sent set to
 * false, giving one unsent message. The other four use the default grouping unchanged. Read from
 * the last item upwards, the bodies form a dialogue.
 */
internal fun createPreviewTextMessages(): List<MessageItem> {
    // One default grouping serves all items. Each copy changes only the fields it names, so an
    // unchanged item gets start false, end false and sent true.
    val tail = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "By the way, have you tried that new restaurant downtown? " +
                "I heard they have great sushi.",
            isSentByPartner = false,
            group = tail.copy(
                start = true,
                end = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Sounds like a plan!",
            isSentByPartner = false,
            group = tail.copy(
                sent = false,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = " heard there's a " +
                "special screening this weekend. We should go together!",
            isSentByPartner = true,
            group = tail,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Hey! Yeah, I saw it too. I can't wait to watch it!",
            isSentByPartner = false,
            group = tail,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Did you see the new movie trailer? It looks amazing!",
            isSentByPartner = true,
            group = tail.copy(
                start = true,
                end = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Hey",
            isSentByPartner = true,
            group = tail,
        ),
    )
}

/**
 * Covers bodies made only of emoji, text mixed with emoji, and plain text. The grouping flags
 * follow the same pattern as the text list: one self-contained item, one unsent item, the rest
 * defaults.
 */
internal fun createPreviewEmojiMessages(): List<MessageItem> {
    val tail = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Hi",
            isSentByPartner = false,
            group = tail.copy(
                start = true,
                end = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "🐑🐑🐑🐑",
            isSentByPartner = false,
            group = tail.copy(
                sent = false,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Ok, thanks!",
            isSentByPartner = true,
            group = tail,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "🐑🐑🐑",
            isSentByPartner = false,
            group = tail,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "🐑🐑🐑",
            isSentByPartner = true,
            group = tail.copy(
                start = true,
                end = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Hi🐑",
            isSentByPartner = true,
            group = tail,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Hello",
            isSentByPartner = true,
            group = tail,
        ),
    )
}

/**
 * Four messages of type TEXT, each with a single attachment whose second argument is "image". Two
 * have empty bodies and two have captions, so both attachment-only and captioned layouts are
 * shown. Every attachment's first argument is empty, so the stub handler has nothing to resolve.
 */
internal fun createPreviewImageMessages(): List<MessageItem> {
    val tail = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "",
            isSentByPartner = false,
            group = tail.copy(
                start = true,
                end = true,
            ),
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "image",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "A moment of serenity amidst the chaos 🌊☮️",
            isSentByPartner = false,
            group = tail.copy(
                sent = false,
            ),
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "image",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Weekend adventures with the squad! 🚀🎉",
            isSentByPartner = true,
            group = tail.copy(
                start = true,
                end = true,
            ),
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "image",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "",
            isSentByPartner = true,
            group = tail,
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "image",
                    null,
                ),
            ),
        ),
    )
}

/**
 * Same structure as the image list, but the attachment's second argument is empty rather than
 * "image". All four items use the default grouping unchanged, so none is marked as a group start
 * or end, and all count as sent.
 */
internal fun createPreviewFileMessages(): List<MessageItem> {
    val tail = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Exploring hidden gems 🗺️🌿",
            isSentByPartner = false,
            group = tail,
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "Sunset vibes 🌅✨",
            isSentByPartner = true,
            group = tail,
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "",
            isSentByPartner = true,
            group = tail,
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "",
                    null,
                ),
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            body = "",
            isSentByPartner = false,
            group = tail,
            attachments = listOf(
                MessageItemAttachment(
                    "",
                    "",
                    null,
                ),
            ),
        ),
    )
}

/**
 * Default flags for the message factories: start false, end false, sent true. Each factory calls
 * this once and derives its variants with copy.
 */
private fun createDefaultGrouping(): MessageGroup =
    MessageGroup(
        start = false,
        end = false,
        sent = true,
    )
