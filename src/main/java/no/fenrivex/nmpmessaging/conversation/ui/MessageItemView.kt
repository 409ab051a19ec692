/*
 * Renders one chat message row, picking its layout by comparing the message's type string to enum
 * labels. MessageItemByType sends text, location and system messages to their views. It keeps a
 * per-row toggle that reveals the timestamp and delivery status, then adds the time line and a
 * spacer. MessageItemText builds the bubble from avatar, attachment and linkified text.
 * MessageItemAttachment resolves the attachment URL, first from the handler directly and then in
 * an effect if that gave null. bubbleBackground and bubbleShape clip, fill or outline the bubble
 * based on direction and grouping.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.components.LinkifyText
import no.fenrivex.nmpmessaging.conversation.AnimatedShow
import no.fenrivex.nmpmessaging.conversation.AttachmentHandler
import no.fenrivex.nmpmessaging.conversation.ChatTimeDisplayHelper
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.MessageType
import theme.FinnTheme

@Composable
fun MessageItemByType(
    message: MessageItem,
    senderName: String?,
    attachmentHandler: AttachmentHandler,
    messages: List<MessageItem>,
    events: ConversationEvents,
    trackEvent: (event: TrackEvent) -> Unit,
    systemMessageClickable: Boolean,
    onDownloadFileClick: (
        messageId: String,
        attachment: MessageItemAttachment,
        attachmentUrl: String?,
    ) -> Unit,
    onImageItemClick: (attachmentUrl: String, attachmentContentType: String) -> Unit,
    showFileAction: Boolean,
) {
    val context = LocalContext.current
    // Row-local state flipped by tapping a text message; when true it forces both the timestamp
    // and the status line to show.
    var showTimeAndStatus by remember { mutableStateOf(false) }

    // A type that matches none of the three labels renders no content here, but the time display
    // and spacer below still run.
    when (message.type) {
        MessageType.TEXT.label -> {
            // Details show when this message equals the first element of messages, or when
            // toggled, so messages must not be empty. Tapping text does not toggle a message whose
            // status is ERROR.
            MessageItemText(
                message = message,
                senderName = senderName,
                onAttachmentClick = { item, attachmentUrl ->
                    if (item.isImage) {
                        // Image taps are ignored until the attachment URL has resolved.
                        if (attachmentUrl != null) {
                            onImageItemClick(
                                attachmentUrl,
                                message.attachment?.contentType ?: "",
                            )
                        }
                    } else {
                        // File taps are forwarded even while the URL is still null, so the
                        // callback receives the unresolved case.
                        onDownloadFileClick(message.id, item, attachmentUrl)
                    }
                },
                onContentClick = {
                    if (message.status != MessageStatus.ERROR.label) showTimeAndStatus = !showTimeAndStatus
                },
                attachmentHandler = attachmentHandler,
                showDetails = message == messages.first() || showTimeAndStatus,
                showFileAction = showFileAction,
            )
        }

        MessageType.LOCATION.label -> {
            // The geo URI is built as latitude,longitude with the encoded address as the query;
            // for example 59.9, 10.7 and "Main St 1" give geo:59.9,10.7?q=Main%20St%201.
            LocationMessageItemView(
                message = message,
                profileImageUrl = senderName,
                onLocationClick = { locationPropertyMessage ->
                    val geoUri = "geo:" +
                        "${locationPropertyMessage.locationMessageLatitude}," +
                        "${locationPropertyMessage.locationMessageLongitude}" +
                        "?q=${Uri.encode(locationPropertyMessage.locationMessageAddress)}"
                    val mapIntentUri = Uri.parse(geoUri)
                    events.onNavigate(context, ConversationEventNavigate.OpenMap(mapIntentUri))
                },
            )
        }

        MessageType.SYSTEM.label -> {
            // onView reports a show event. The more-link only navigates and reports a click when
            // systemMessageClickable is true; otherwise tapping it does nothing.
            SystemMessageItemView(
                message = message,
                onView = {
                    trackEvent(TrackEvent.SystemMessageShow(message.typeProperties))
                },
                onMoreClick = {
                    if (systemMessageClickable) {
                        events.onNavigate(
                            context,
                            ConversationEventNavigate.SystemMessageMore(message.systemMessageLink),
                        )
                        trackEvent(
                            TrackEvent.SystemMessageClick(message.typeProperties),
                        )
                    }
                },
            )
        }
    }

    // The timestamp appears when the message itself asks for it or when the user has toggled
    // details on.
    AnimatedShow(message.displayTime() || showTimeAndStatus) {
        MessageTimeDisplay(message)
    }

    // A message in the same group as its neighbour gets the extra-small gap, so grouped bubbles
    // sit closer together than separate groups.
    Spacer(modifier = Modifier.height(if (message.grouping?.isSameGroup() == true) FinnTheme.dimensions.paddingXSmall else FinnTheme.dimensions.paddingSmall))
}

/**
 * Lays out the avatar, a bubble holding the attachment and text, and an optional status line. Taps
 * on the text and the attachment are reported through the two callbacks.
 */
@Composable
fun MessageItemText(
    message: MessageItem,
    senderName: String?,
    onAttachmentClick: (
        attachment: MessageItemAttachment,
        attachmentUrl: String?,
    ) -> Unit,
    onContentClick: () -> Unit,
    attachmentHandler: AttachmentHandler,
    showDetails: Boolean = false,
    showFileAction: Boolean,
) {
    Box(
        modifier =
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Outgoing rows are pushed to the end of the full-width box, while incoming rows keep the
        // start alignment.
        Row(
            modifier = if (message.outgoing == true) Modifier.align(Alignment.CenterEnd) else Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The avatar flag comes from whether this is the last message in its group; it is null
            // when the message has no grouping.
            BubbleAvatar(avatarUrl = senderName, isOutgoing = message.outgoing, showProfileImage = message.grouping?.isLastMessageInGroup())

            // The bubble column is capped at 80% of the row, and its horizontal alignment puts
            // outgoing content at the end side.
            Column(
                modifier = Modifier.fillMaxWidth(0.80f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (message.outgoing == true) Alignment.End else Alignment.Start,
            ) {
                // The border is dropped only for an image attachment without text, so a lone
                // incoming image is not outlined; adding any text brings the border back.
                Column(
                    modifier =
                    Modifier.bubbleBackground(
                        outgoing = message.outgoing == true,
                        isSameGroup = message.grouping?.isSameGroup() == true,
                        showBorder = message.attachment?.isImage != true || message.text.isNotEmpty(),
                        isBigEmoji = message.isBigEmoji(),
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    MessageItemAttachment(message.attachment, attachmentHandler, onAttachmentClick, showFileAction)

                    if (message.text.isNotEmpty()) {
                        // The whole text area is the tap target for the toggle. Big-emoji messages
                        // drop all padding because their bubble is also left undecorated.
                        SelectionContainer(
                            modifier =
                            Modifier.clickable(onClick = { onContentClick() }).padding(
                                horizontal = if (message.isBigEmoji()) 0.dp else FinnTheme.dimensions.paddingMedium,
                                vertical = if (message.isBigEmoji()) 0.dp else FinnTheme.dimensions.paddingMediumSmall,
                            ),
                        ) {
                            LinkifyText(
                                text = message.text,
                                textStyle =
                                if (message.isBigEmoji()) {
                                    FinnTheme.typography.title1
                                } else {
                                    FinnTheme.typography.body
                                },
                            )
                        }
                    }
                }

                // The status line exists only for outgoing messages, and only when the caller asks
                // for details.
                AnimatedShow(message.outgoing == true && showDetails) {
                    Column(
                        modifier =
                        Modifier.padding(
                            top = if (message.isBigEmoji()) 0.dp else FinnTheme.dimensions.paddingXSmall,
                            bottom = FinnTheme.dimensions.paddingSmall,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        MessageItemStatus(message)
                    }
                }
            }
        }
    }
}

/**
 * Resolves a URL for the attachment and shows it as an image or a file row; nothing is drawn when
 * the attachment is null.
 */
@Composable
private fun MessageItemAttachment(
    attachment: MessageItemAttachment?,
    handler: AttachmentHandler,
    onClick: (MessageItemAttachment, String?) -> Unit,
    showFileAction: Boolean,
) {
    val configuration = LocalConfiguration.current

    attachment?.let {
        // Keyed on objectId, so a different attachment starts again from the handler's direct
        // lookup instead of reusing the old URL.
        val attachmentUrl = remember(it.objectId) { mutableStateOf(handler.getUrl(it.objectId)) }
        // Runs once per objectId and fetches a URL sized to the screen width in dp only when the
        // direct lookup returned null; the new state value then recomposes the view.
        LaunchedEffect(it.objectId) {
            if (attachmentUrl.value == null) {
                attachmentUrl.value =
                    handler.getAttachmentUrl(it.objectId, configuration.screenWidthDp)
            }
        }

        if (it.isImage) {
            ImageMessageItemView(attachmentUrl.value, onClick, it, handler)
        } else {
            // The file view gets the inverse of showFileAction.
            FileMessageItemView(attachmentUrl.value, onClick, it, !showFileAction)
        }
    }
}

@Composable
private fun MessageTimeDisplay(item: MessageItem) {
    // Messages without a date render no timestamp at all.
    val messageDate = item.date ?: return
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(
                top = FinnTheme.dimensions.paddingMediumLarge,
                bottom = FinnTheme.dimensions.paddingSmall,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val resources = LocalContext.current.resources
        // Formatting of the date is left to ChatTimeDisplayHelper, with resources for localized
        // strings.
        Text(
            text = ChatTimeDisplayHelper.timeToString(resources, messageDate),
            style = FinnTheme.typography.detail,
            color = FinnTheme.warpColors.text.subtle,
        )
    }
}

@Composable
fun MessageItemStatus(message: MessageItem) {
    // Any status other than ERROR or SENDING counts as delivered. It then reads "seen" only when
    // partnerRead is true, so null counts as unread.
    when (message.status) {
        MessageStatus.ERROR.label -> {
            Text(
                text = stringResource(R.string.message_state_error_resend),
                style = FinnTheme.typography.detail,
                color = FinnTheme.warpColors.text.negative,
                textAlign = TextAlign.End,
            )
        }
        MessageStatus.SENDING.label -> {
            Text(
                text = stringResource(R.string.message_state_sending),
                style = FinnTheme.typography.detail,
                color = FinnTheme.warpColors.text.subtle,
            )
        }
        else -> {
            Text(
                text =
                    if (message.partnerRead == true) {
                        stringResource(R.string.message_state_seen)
                    } else {
                        stringResource(R.string.message_state_sendt)
                    },
                style = FinnTheme.typography.detail,
                color = FinnTheme.warpColors.text.subtle,
            )
        }
    }
}

/**
 * Uses composed because colorResource and bubbleShape are composable and must be read when the
 * modifier is applied. Big-emoji messages get an empty modifier, with no clip, fill or border.
 */
fun Modifier.bubbleBackground(
    outgoing: Boolean,
    isSameGroup: Boolean,
    showBorder: Boolean = true,
    isBigEmoji: Boolean,
) = composed(factory = {
    if (isBigEmoji) {
        Modifier
    } else {
        val bubbleShape =
            bubbleShape(
                outgoing,
                isSameGroup,
            )
        // Clipping comes first so the fill that follows is cut to the same rounded shape the
        // border uses.
        clip(bubbleShape)
            .then(
                if (outgoing) {
                    // Outgoing bubbles are always filled and ignore showBorder; incoming bubbles
                    // are never filled, only outlined.
                    Modifier.background(colorResource(R.color.chat_bubble_outgoing))
                } else {
                    if (showBorder) {
                        Modifier.border(
                            width = 1.dp,
                            color = colorResource(R.color.chat_bubble_incoming),
                            shape = bubbleShape,
                        )
                    } else {
                        Modifier
                    }
                },
            )
    }
})

/**
 * The bottom corner on the sender's side is always square, forming the tail. The top corner on
 * that side is squared too when the message continues a group, so stacked bubbles join. For
 * example, an outgoing grouped message has topEnd and bottomEnd at 0 and the other two corners at
 * cornerMedium.
 */
@Composable
private fun bubbleShape(outgoing: Boolean, isSameGroup: Boolean): RoundedCornerShape {
    val radius = FinnTheme.dimensions.cornerMedium
    return if (outgoing) {
        RoundedCornerShape(
            topEnd = if (isSameGroup) 0.dp else radius,
            topStart = radius,
            bottomEnd = 0.dp,
            bottomStart = radius
        )
    } else {
        RoundedCornerShape(
            topEnd = radius,
            topStart = if (isSameGroup) 0.dp else radius,
            bottomEnd = radius,
            bottomStart = 0.dp
        )
    }
}
