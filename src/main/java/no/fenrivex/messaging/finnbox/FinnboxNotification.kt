/*
 * Builds and enriches Android notifications for new inbox messages on top of the FinnNotification
 * base class. Push payloads are parsed into NewMessage. Unread ones are read back from the push
 * database, reduced to one per conversation and shown either as an inbox-style summary or as a
 * single-message notification that opens the conversation. For a single message,
 * enrichExpandedContent loads the conversation, resolves both participants with circular avatars,
 * downloads an image attachment of the first message, and sets a MessagingStyle plus a
 * direct-reply action handled by DirectReplyReceiver. Any error in that chain falls back to the
 * unenriched builder.
 */
package no.fenrivex.messaging.finnbox

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.fcm.FCMResult
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.AttachmentData
import no.fenrivex.android.notifications.push.notificationtypes.ConversationObject
import no.fenrivex.android.notifications.push.notificationtypes.FinnNotification
import no.fenrivex.android.notifications.push.notificationtypes.MessageData
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.messaging.R
import no.fenrivex.messaging.notification.MessagingNotificationHelper
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.userdata.TrustProfileIdentity
import no.fenrivex.userdata.TrustProfileResult
import no.fenrivex.userdata.TrustProfileService
import org.koin.core.component.inject
import org.koin.mp.KoinPlatformTools
import java.util.Optional
import java.util.UUID
import kotlin.math.min

internal const val MAX_MESSAGE_LIST_LENGTH = 5
/**
 * These extra keys are shared with DirectReplyReceiver, which reads back exactly what
 * getReplyAction puts in.
 */
internal const val KEY_TEXT_REPLY = "text_reply"
internal const val KEY_CONVERSATION_ID = "conversation_id"
internal const val KEY_NOTIFICATION_ID = "notification_id"

private fun getReplyAction(
    context: Context,
    conversationId: String,
    notificationId: Int
): NotificationCompat.Action {
    val replyTitle = context.getString(R.string.direct_reply_caption)
    val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY)
        .setLabel(replyTitle)
        .build()
    // The request code is the hash of the conversation id, so each conversation gets its own
    // PendingIntent, and CANCEL_CURRENT replaces an older one with fresh extras. The intent is
    // mutable because the system writes the RemoteInput text into it when the user replies.
    return NotificationCompat.Action.Builder(
        R.drawable.ic_chat_reply,
        replyTitle,
        PendingIntent.getBroadcast(
            context,
            conversationId.hashCode(),
            Intent(context, DirectReplyReceiver::class.java).apply {
                putExtra(KEY_CONVERSATION_ID, conversationId)
                putExtra(KEY_NOTIFICATION_ID, notificationId)
            },
            PendingIntentUtils.flagsCancelCurrentMutable()
        )
    ).addRemoteInput(remoteInput).build()
}

/**
 * Notifications for new messages in Finnbox
 */
@StabilityInferred(parameters = 0)
class FinnboxNotification : FinnNotification<NewMessage>() {

    override val group: String = NotificationConfig.INBOX
    /**
     * One fixed id serves every conversation. DirectReplyReceiver tells notifications apart by
     * also matching the tag against the conversation id.
     */
    override val notificationId: Int = 4587453
    override val notificationType: NotificationType = NotificationType.FINNBOX

    val spidInfo: SpidInfo by inject()
    private val messagingNotificationHelper: MessagingNotificationHelper by inject()
    private val profileService: TrustProfileService by inject()
    private val conversationRepository: ConversationRepository by inject()

    /**
     * Wraps the NewMessage constructor so that a payload it rejects with an exception reaches the
     * subscriber as an error instead of being thrown.
     */
    override fun parseResult(fcmResult: FCMResult): Single<NewMessage> {
        return try {
            (Single.just(NewMessage(fcmResult)))
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    /**
     * Entries whose NewMessage construction fails are reported and dropped. groupBy keeps ids in
     * first-seen order and the last entry per id, so [A1, B1, A2] becomes [A2, B1]: one item per
     * conversation.
     */
    override fun getUnreadPushMessages(): Observable<List<NewMessage>> {
        return pushNotificationsDb.getLatestUnseen(notificationType)
            .map { list ->
                list
                    .map {
                        try {
                            NewMessage(it as Map<Any, Any>)
                        } catch (e: Exception) {
                            AssertUtils.sendException(e)
                            null
                        }
                    }
                    .filterNotNull()
                    .groupBy { it.id }
                    .map { (_, messages) -> messages.last() }
            }
    }

    /**
     * Both strings use the unread count as the quantity. The inbox lines are the conversation
     * titles, and a tap opens the conversation list.
     */
    override fun summaryBuilder(context: Context, builder: NotificationCompat.Builder, unread: Collection<NewMessage>): NotificationCompat.Builder {
        val header = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.finnbox_new_message,
            unread.size
        )
        val text = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.gcm_finnbox_x_conversations,
            unread.size, unread.size
        )

        return builder
            .setContentTitle(header)
            .setContentText(text)
            .setStyle(NotificationUtils.buildInboxStyle(header, text, unread.map { it.title }))
            .setContentIntent(goToConversationList(context))
    }

    /**
     * The sender is rendered bold before the body through HTML. The notification time is the
     * message timestamp, and a tap opens that conversation.
     */
    override fun singleBuilder(context: Context, builder: NotificationCompat.Builder, payload: NewMessage): NotificationCompat.Builder {
        return builder
            .setContentTitle(payload.title)
            .setContentText(Html.fromHtml("<b>${payload.sender}</b> ${payload.body}"))
            .setWhen(payload.timestamp)
            .setContentIntent(goToConversation(payload, context))
    }

    /**
     * Requests the conversation for the signed-in user id, builds participants and messages, then
     * sets the MessagingStyle and a reply action bound to that conversation id and the fixed
     * notificationId. onErrorReturn hands back the original builder if any step fails.
     */
    override fun enrichExpandedContent(context: Context, builder: NotificationCompat.Builder, payload: NewMessage): Single<NotificationCompat.Builder> {
        return messagingNotificationHelper.getConversation(spidInfo.finnUserId.toString(), conversationId = payload.id)
            .flatMap {
                getConversationObject(it, context)
            }
            .map {
                builder.setStyle(getStyle(it, context))
                builder.addAction(getReplyAction(context, it.id, notificationId))
                builder
            }.onErrorReturn { builder }
    }

    /**
     * Fetches sender name, avatar and image attachment.
     */
    private fun getConversationObject(conversation: MessagingNotificationData, context: Context): Single<ConversationObject> {
        val avatarUrl = conversation.partnerImageUrl
        // The device user's Person is named with the inbox preview prefix string, not a real name.
        // A missing partner name becomes the anonymous string.
        val prefix = context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_prefix)
        val senderName = conversation.partnerName ?: context.getString(R.string.finnbox_anonymous)
        // Null messages become an empty list, and at most MESSAGE_LIMIT (5) are kept from the
        // front. An empty list makes first() in downloadAttachment throw inside flatMap, which
        // becomes an error handled by the caller's onErrorReturn.
        return getPersonsInConversation(prefix, avatarUrl, senderName, context)
            .map { (you, sender) ->
                ConversationObject(
                    you = you,
                    sender = sender,
                    messages = (conversation.messages ?: listOf()).take(MESSAGE_LIMIT).map { createMessageObject(it, you, sender) },
                    id = conversation.id,
                    subject = conversation.subject
                )
            }.flatMap { downloadAttachment(it, context) }
    }

    private fun createMessageObject(
        message: MessagingNotificationData.Message,
        you: Person,
        sender: Person
    ): MessageData {
        // Only the first attachment counts, and its objectId is kept only for images, so a
        // non-image attachment is flagged but never downloaded. outgoing true maps to you, false
        // to sender and null to no Person.
        val attachment = message.attachments.firstOrNull()
        return MessageData(
            text = message.text,
            attachmentData = AttachmentData(
                hasAttachment = attachment != null,
                type = attachment?.contentType,
                objectId = attachment?.objectId.takeIf { attachment?.isImage == true }
            ),
            timestamp = message.timestamp,
            person = message.outgoing?.let { if (it) you else sender }
        )
    }

    // Only image attachments of the newest message are downloaded
    private fun downloadAttachment(conversation: ConversationObject, context: Context): Single<ConversationObject> {
        val firstMessage = conversation.messages.first()
        return when {
            // A missing objectId is sent as an empty string, and the requested width is the screen
            // width in pixels. The bitmap is stored on the AttachmentData object, which getStyle
            // reads later.
            firstMessage.attachmentData.isImage -> rxSingle(Dispatchers.Unconfined) {
                conversationRepository.getAttachmentUrl(
                    spidInfo.finnUserId.toString(),
                    firstMessage.attachmentData.objectId ?: "",
                    context.resources.displayMetrics.widthPixels
                )
                    .url
            }
                .flatMap { imageUrl -> NotificationUtils.downloadNoCache(imageLoader, imageUrl, context) }
                .map {
                    firstMessage.attachmentData.imageBitmap = it
                    conversation
                }
            else -> Single.just(conversation)
        }
    }

    /**
     * The hash of the conversation id keeps one PendingIntent per conversation, and UPDATE_CURRENT
     * refreshes its extras. The intent also carries the clear request for this conversation and
     * the tracking parameters.
     */
    private fun goToConversation(payload: NewMessage, context: Context): PendingIntent {
        val intent = NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Messaging(payload.id), getIntentFactory(context))
        NotificationsController.addClearSingleNotification(intent, payload.id, notificationType)
        NotificationsController.addPulseTrackingParams(intent, NotificationTracking.paramsToJsonString("Ny melding", notificationType.name, null, payload.id))
        return PendingIntent.getActivity(context, payload.id.hashCode(), intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
    }

    /**
     * Uses request code 0 and clears every notification of this type when opened.
     */
    private fun goToConversationList(context: Context): PendingIntent {
        val intent = NotificationUtils.getNotificationIntent(context, NotificationDeeplink.MessagingList, getIntentFactory(context))
        NotificationsController.addClearAllNotifications(intent, notificationType)
        return PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
    }

    // Resolves the IntentFactory from the context's scope, falling back to the root scope
    private fun getIntentFactory(context: Context): IntentFactory =
        context.getKoinScope()?.get<IntentFactory>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    /**
     * The style's user is the device user, and the conversation is marked as a group. Messages are
     * added in reverse, so the first list entry is added last and shows as the newest. Attachment
     * messages show a placeholder text instead of their own text.
     */
    private fun getStyle(conversation: ConversationObject, context: Context): NotificationCompat.MessagingStyle {
        val messagingStyle = NotificationCompat.MessagingStyle(conversation.you)
            .setConversationTitle(conversation.subject)
            .setGroupConversation(true)
        conversation.messages.reversed()
            .forEach {
                val message = NotificationCompat.MessagingStyle.Message(
                    if (it.hasAttachment()) context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_attachment) else it.text,
                    it.timestamp,
                    it.person
                )
                // Only the first message can hold a bitmap, since downloadAttachment fills in just
                // that one.
                if (it.hasAttachment() && it.attachmentData.imageBitmap.isPresent) { // Set image if present
                    it.attachmentData.getImageIfPresent(context.contentResolver)?.let { (type, uri) ->
                        message.setData(type, uri)
                    }
                }
                messagingStyle.addMessage(message)
            }
        return messagingStyle
    }

    /**
     * Writes the bitmap into the MediaStore images collection under a random UUID title to get a
     * content URI for setData, adding a new entry on each call. A null MIME type returns null. Any
     * exception also yields null, so the message shows without an image.
     */
    private fun AttachmentData.getImageIfPresent(contentResolver: ContentResolver): Pair<String, Uri>? = try {
        type?.let {
            val bitmapPath = MediaStore.Images.Media.insertImage(
                contentResolver,
                imageBitmap.get(),
                UUID.randomUUID().toString(),
                null
            )
            return@let it to Uri.parse(bitmapPath)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Downloads the avatar from url, or falls back to the default avatar
     */
    private fun downloadAvatar(context: Context, url: String?): Single<Optional<Bitmap>> {
        // Side length in pixels from 150dp, used both for the URL size and for the fallback
        // bitmap.
        val dimension = Convert.dpToPixels(context, AVATAR_DIMENSIONS_DP)
        // A URL whose last path segment contains "default", e.g. ".../default_avatar.png", is
        // treated as no picture and gets the bundled default avatar.
        return if (!url.isNullOrEmpty() && !url.substringAfterLast("/").contains("default")) {
            NotificationUtils.download(
                imageLoader,
                UrlResolver(url, UrlResolver.AddUrlDim.HEIGHT).resolveUrl(dimension, dimension),
                context
            )
        } else {
            // Fall back to the default avatar
            val bitmap: Bitmap? = try {
                val drawable = ContextCompat.getDrawable(context, no.fenrivex.ui.components.R.drawable.ic_avatar_default)
                drawable?.toBitmap(dimension, dimension)
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                Single.just(Optional.of(bitmap))
            } else {
                // If even the bundled drawable cannot become a bitmap, the empty Optional makes
                // getPerson build a Person without an icon.
                Single.just(Optional.empty<Bitmap>())
            }
        }
    }

    private fun getPersonsInConversation(yourName: String, otherAvatar: String?, senderName: String, context: Context): Single<Pair<Person, Person>> {
        // A failed profile lookup becomes an empty TrustProfileResult, whose picture URL then goes
        // through the fallback rules of downloadAvatar. The two avatars and the two names are
        // zipped into the pair (device user, partner).
        return rxSingle(Dispatchers.Unconfined) {
            profileService.getUserProfile().getOrNull() ?: TrustProfileResult(TrustProfileIdentity())
        }
            .flatMap { downloadAvatar(context, it.profile.profilePicture) }
            .zipWith(downloadAvatar(context, otherAvatar)) { you, other -> Pair(you, other) }
            .zipWith(
                Single.just(
                    yourName
                ).zipWith(Single.just(senderName)) { your, sender -> Pair(your, sender) }
            ) { (you, other), (name, sender) ->
                Pair(getPerson(name, you), getPerson(sender, other))
            }
    }

    private fun getPerson(name: String, bitmap: Optional<Bitmap>): Person {
        // Last resort: Return no avatar
        val iconCompat = try {
            // A failure while making the circular icon leaves it null instead of failing the
            // notification.
            bitmap.takeIf { it.isPresent }
                ?.let { IconCompat.createWithBitmap(getCircleBitmap(it.get())) }
        } catch (e: Exception) {
            null
        }
        return Person.Builder()
            .setIcon(iconCompat)
            .setName(name)
            .build()
    }

    /**
     * Crops the centred square of the source into a circle: the oval is drawn first, and SRC_IN
     * keeps bitmap pixels only where it was painted. For a 200x100 source, size is 100 and the
     * bitmap is drawn at x=-50, y=0. The source is recycled, so callers must not use it
     * afterwards.
     */
    private fun getCircleBitmap(srcBitmap: Bitmap): Bitmap {
        val size = min(srcBitmap.width, srcBitmap.height)

        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, size, size)
        val rectF = RectF(rect)

        canvas.drawOval(rectF, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(srcBitmap, ((size - srcBitmap.width) / 2).toFloat(), ((size - srcBitmap.height) / 2).toFloat(), paint)

        srcBitmap.recycle()

        return output
    }

    companion object {
        private const val AVATAR_DIMENSIONS_DP = 150
        private const val MESSAGE_LIMIT = 5
    }
}
