/*
 * Builds the Android notifications for inbox chat push messages: a single notification, a summary
 * for several conversations, and an expanded chat view built from conversation data fetched when
 * each push arrives. enrichExpandedContent picks one of two Rx paths by a feature flag: the V2
 * path fetches the conversation and the sender avatar and adds the message to any messaging style
 * already shown for that conversation; the legacy path rebuilds the style from up to five fetched
 * messages, with both avatars and an optional image attachment. Both paths add a reply action and
 * fall back to the plain builder on any error. The lastMessageReceived field is shared by both
 * paths and decides whether a repost alerts again.
 */
package no.fenrivex.messaging.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.Html
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.core.app.NotificationCompat.MessagingStyle.Message
import androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.util.Optional
import java.util.UUID
import kotlin.jvm.optionals.getOrNull
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.Feature
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.push.notificationtypes.AttachmentData
import no.fenrivex.android.notifications.push.notificationtypes.ConversationObject
import no.fenrivex.android.notifications.push.notificationtypes.MessageData
import no.fenrivex.android.notifications.push.notificationtypes.NmpNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage.Inbox
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.finnbox.MessagingNotificationData
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository
import org.koin.core.component.inject

class FinnboxNotification : NmpNotification<Inbox>() {

    override val notificationType = NotificationType.FINNBOX

    override val group get() = NotificationConfig.INBOX

    /**
     * Fixed id shared by every notification of this type; the V2 path tells conversations apart by
     * pairing it with the conversation id as the tag.
     */
    override val notificationId: Int = 4587458

    /**
     * Timestamp of the newest message handled by this instance, starting at 0 so the first message
     * counts as newer; both enrichment paths compare against it to turn alerting back on only for
     * a newer message.
     */
    private var lastMessageReceived: Long = 0

    val spidInfo: SpidInfo by inject()

    private val messagingNotificationHelper: MessagingNotificationHelper by inject()

    private val userProfileRepository: UserProfileRepository by inject()

    private val conversationRepository: ConversationRepository by inject()

    private val conversationService: MessagingConversationService by inject()

    override fun singleBuilder(context: Context, builder: Builder, pushMessage: Inbox): Builder {
        builder.setContentTitle(pushMessage.ui.title)
        // Html.fromHtml turns markup in the body into styled text instead of showing the tags.
        builder.setContentText(Html.fromHtml(pushMessage.ui.body))
        // The shown time comes from the push message, not from when the notification is built.
        builder.setWhen(pushMessage.timestamp)
        builder.setContentIntent(goToItem(context, pushMessage.conversationId, pushMessage.trackingId, intentFactory))

        return builder
    }

    /**
     * The title uses the unread count only to pick the plural form, while the text also passes the
     * count as its format argument.
     */
    override fun summaryBuilder(context: Context, builder: Builder, unread: Collection<Inbox>): Builder {
        val title = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.finnbox_new_message,
            unread.size
        )
        val text = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.gcm_finnbox_x_conversations,
            unread.size,
            unread.size
        )
        builder.setContentTitle(title)
        builder.setContentText(text)
        // The expanded inbox style gets one line per unread item, taken from each item's title.
        builder.setStyle(NotificationUtils.buildInboxStyle(title, text, unread.map { it.ui.title }))
        builder.setContentIntent(goToConversationList(context, intentFactory))
        return builder
    }

    override val unreadPushMessages: Flow<List<Inbox>> get() {
        // Groups by conversation id and keeps the last entry of each group in list order, so [A1,
        // B1, A2] becomes [A2, B1], because groupBy keeps keys in order of first appearance;
        // messages with a null conversation id form one group of their own.
        return pushMessageRepository.getLatestUnseen(notificationType).filterIsInstance<List<Inbox>>().map { pushMessages ->
            pushMessages
                .groupBy { it.conversationId }
                .values
                .map { it.last() } // Grab only the latest message for each conversation
        }
    }

    /**
     * Copies the push fields one to one into the stored model, flattening the ui fields and
     * tagging the row with this class's notification type.
     */
    override suspend fun mapToDbModel(result: Inbox): PushMessageDb =
        PushMessageDb(
            referenceId = result.referenceId,
            adId = result.adId,
            actionUrl = result.actionUrl,
            trackingId = result.trackingId,
            timestamp = result.timestamp,
            title = result.ui.title,
            body = result.ui.body,
            caption = result.ui.caption,
            footer = result.ui.footer,
            imageLabel = result.ui.imageLabel,
            strikethroughImageLabel = result.ui.strikethroughImageLabel,
            richBody = result.ui.richBody,
            imageUrl = result.ui.imageUrl,
            notificationType = notificationType,
            conversationId = result.conversationId
        )

    override fun enrichExpandedContent(context: Context, builder: Builder, pushMessage: Inbox): Single<Builder> {
        // With no conversation id there is nothing to fetch, so the builder is returned unchanged.
        val conversationId = pushMessage.conversationId ?: return Single.just(builder)
        // When the flag is supported the legacy path runs; otherwise the V2 path runs.
        if (Feature.DISABLE_MESSAGING_NOTIFICATION_V2.isSupported()) {
            return handleMessagingNotificationLegacy(conversationId, context, builder, pushMessage)
        } else {
            return handleMessagingNotificationV2(context, pushMessage, builder, conversationId)
        }
    }

    private fun handleMessagingNotificationV2(
        context: Context,
        pushMessage: Inbox,
        builder: Builder,
        conversationId: String
    ): Single<Builder> {
        // Fetches the conversation, then downloads the avatar from the push message's own image
        // url, and carries both on as a pair.
        return conversationService.getConversationRx(spidInfo.finnUserId.toString(), conversationId).flatMap { conversation ->
            val imageUrl = pushMessage.ui.imageUrl
            downloadAvatar(context, imageUrl).map { partnerImage ->
                Pair(conversation, partnerImage)
            }
        }.doOnSuccess { (conversation, partnerImage) ->
            if (conversation.unseenCounter > 0) {
                // Alerting is re-enabled only for a newer message; an equal or older timestamp
                // leaves the builder's existing setting in place.
                if (pushMessage.timestamp > lastMessageReceived) {
                    builder.setOnlyAlertOnce(false)
                }
                lastMessageReceived = pushMessage.timestamp
                val yourName = context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_prefix)
                var partnerName = context.getString(no.fenrivex.messaging.R.string.finnbox_anonymous)
                // The rich body is split at its first colon only, so "Seller: hi: there" gives the
                // name "Seller" and, after trimStart, the text "hi: there".
                val richBodyArray = pushMessage.ui.richBody?.split(":", limit = 2) ?: emptyList()
                // A blank or missing part before the colon keeps the anonymous name, and a rich
                // body with no colon is used whole as the name.
                richBodyArray.firstOrNull()?.takeIf { it.isNotBlank() }?.let { name -> partnerName = name }
                // A missing or blank text part falls back to the plain body, then to an empty
                // string.
                val message = richBodyArray.getOrNull(1)?.trimStart()?.takeIf {
                    it.isNotBlank()
                } ?: pushMessage.ui.body ?: ""

                // This Person carries the partner name and, when the download produced a bitmap, a
                // circular copy of it as the icon; it is the author of the added message.
                val you = Person.Builder().apply {
                    partnerImage.getOrNull()?.let {
                        val circleBitmap = getCircleBitmap(it)
                        setIcon(IconCompat.createWithBitmap(circleBitmap))
                    }
                    setName(partnerName)
                }.build()

                // Looks for a notification still on screen with this id and a tag equal to the
                // conversation id, so new messages add to the thread already shown.
                val activeNotifications =
                    context.getSystemService(NotificationManager::class.java).activeNotifications
                val oldStyle =
                    activeNotifications.firstOrNull { it.id == notificationId && conversationId == it.tag }?.notification
                        ?.let {
                            extractMessagingStyleFromNotification(it)
                        }

                // The elvis operator binds looser than the chained calls, so the title and group
                // flag are set only on a newly made style; an extracted style keeps its own.
                val messagingStyle = oldStyle ?: MessagingStyle(Person.Builder().setName(yourName).build())
                    .setConversationTitle(pushMessage.ui.title)
                    .setGroupConversation(true)

                // Skips a message with the same timestamp and text as one already in the style, so
                // handling the same push twice does not show it twice.
                val similarMessages =
                    messagingStyle.messages.any { it.timestamp == pushMessage.timestamp && it.text == message }
                if (!similarMessages) {
                    messagingStyle.addMessage(MessagingStyle.Message(message, pushMessage.timestamp, you))
                }
                builder.setStyle(messagingStyle)
                builder.addAction(getReplyAction(context, conversationId, notificationId, pushMessage.trackingId))
            }
        }.map {
            builder
        }.onErrorReturn {
            builder
        }
    }

    private fun handleMessagingNotificationLegacy(
        conversationId: String,
        context: Context,
        builder: Builder,
        pushMessage: Inbox
    ): Single<Builder> {
        // Fetches the conversation through the helper, turns it into a ConversationObject with
        // avatars and an optional attachment image, then sets the style from it.
        return messagingNotificationHelper.getConversation(spidInfo.finnUserId.toString(), conversationId)
            .flatMap { conversation -> getConversationObject(conversation, context) }
            .doOnSuccess { conversationObject ->
                builder.setStyle(getStyle(conversationObject, context))
                // Uses the first entry of the message list; getStyle adds the list reversed, so
                // this entry is the last one shown.
                val messageData = conversationObject.messages.firstOrNull()
                messageData?.let {
                    val eventTime = it.timestamp
                    if (eventTime > lastMessageReceived) {
                        builder.setOnlyAlertOnce(false)
                    }
                    lastMessageReceived = eventTime
                }
                // The reply action here uses the id of the fetched conversation rather than the
                // push message's id.
                builder.addAction(
                    getReplyAction(
                        context,
                        conversationObject.id,
                        notificationId,
                        pushMessage.trackingId
                    )
                )
            }
            .map {
                builder
            }
            .onErrorReturn {
                builder
            }
    }

    private fun getConversationObject(
        conversation: MessagingNotificationData,
        context: Context
    ): Single<ConversationObject> {
        val imageUrl = conversation.partnerImageUrl
        val yourName = context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_prefix)
        // A missing partner name falls back to the anonymous label.
        val partnerName = conversation.partnerName ?: context.getString(no.fenrivex.messaging.R.string.finnbox_anonymous)
        return getPersonsInConversation(yourName, imageUrl, partnerName, context)
            .map { (you, sender) ->
                val subject = conversation.subject
                // Keeps at most the first five messages, and a null list becomes empty;
                // downloadAttachment then calls first() on it, so an empty list ends in an error
                // that the caller turns into the plain builder.
                val messages = (conversation.messages ?: emptyList()).take(5).map { message ->
                    createMessageObject(message, you, sender)
                }
                ConversationObject(you, sender, messages, conversation.id, subject)
            }
            .flatMap {
                downloadAttachment(it, context)
            }
    }

    private fun createMessageObject(
        message: MessagingNotificationData.Message,
        you: Person,
        sender: Person
    ): MessageData {
        // Only the first attachment of a message is looked at.
        val attachment = message.attachments.firstOrNull()
        // The object id is kept only for an image attachment, so only images can be downloaded
        // later.
        val objectId = if (attachment?.isImage == true) {
            attachment.objectId
        } else {
            null
        }
        // The flag is true for any attachment, image or not, which later makes the message show
        // the placeholder text.
        val attachmentData = AttachmentData(attachment != null, attachment?.contentType, objectId)
        // A null or false outgoing flag attributes the message to the partner.
        val person = if (message.outgoing == true) you else sender
        return MessageData(message.text, attachmentData, message.timestamp, person)
    }

    private fun downloadAttachment(
        conversation: ConversationObject,
        context: Context
    ): Single<ConversationObject> {
        // Only the first message's attachment is downloaded; the others keep no bitmap.
        val message = conversation.messages.first()
        val imageSingle = if (message.attachmentData.isImage) {
            rxSingle(Dispatchers.Unconfined) {
                // Requests the attachment url sized to the screen width in pixels; a null object
                // id is sent as an empty string.
                conversationRepository.getAttachmentUrl(
                    spidInfo.finnUserId.toString(),
                    message.attachmentData.objectId ?: "",
                    context.resources.displayMetrics.widthPixels
                ).url
            }.flatMap { imageUrl ->
                NotificationUtils.downloadNoCache(imageLoader, imageUrl, context)
            }.map { bitmap ->
                message.attachmentData.imageBitmap = bitmap
                return@map conversation
            }
        } else {
            Single.just(conversation)
        }
        return imageSingle
    }

    /**
     * Grouped messages
     */
    private fun getStyle(conversation: ConversationObject, context: Context): MessagingStyle {
        val messagingStyle = MessagingStyle(conversation.you)
            .setConversationTitle(conversation.subject)
            .setGroupConversation(true)

        // Messages are added in reverse list order, so the first list entry ends up as the last
        // message in the style.
        conversation.messages.asReversed().forEach { messageObject ->
            messagingStyle.addMessage(messageObject.toMessagingStyleMessage(context))
        }

        return messagingStyle
    }

    /**
     * Get text or image from Message object.
     */
    private fun MessageData.toMessagingStyleMessage(context: Context): Message {
        val message = when {
            // Any attachment replaces the text with a placeholder string, even when the message
            // also has text.
            hasAttachment() -> {
                context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_attachment) // If message contains an attachment, show a placeholder instead of the text
            }
            else -> text
        }
        val result = Message(message, timestamp, person)
        // Image data is attached only when a bitmap was downloaded; if writing it to disk fails,
        // the message keeps just the placeholder.
        if (hasAttachment() && attachmentData.imageBitmap.isPresent) {
            val data = getImageIfPresent(attachmentData, context)
            if (data != null) {
                result.setData(data.first, data.second)
            }
        }

        return result
    }

    /**
     * Copies the attachment image temporarily to disk, if present, and returns its type and content uri.
     */
    private fun getImageIfPresent(attachmentData: AttachmentData, context: Context): Pair<String, Uri>? {
        return try {
            val type = attachmentData.type
            // Without a content type or a bitmap there is nothing to describe the uri with, so no
            // data is attached.
            if (type == null || !attachmentData.imageBitmap.isPresent) {
                return null
            }

            val bitmap = attachmentData.imageBitmap.get()

            val cacheDir = context.cacheDir
            val imagesCacheDir = File(cacheDir, "images")
            if (!imagesCacheDir.exists()) {
                imagesCacheDir.mkdirs()
            }

            // Each call writes a new file with a random name, compressed as JPEG at quality 90.
            val file = File(imagesCacheDir, "${UUID.randomUUID()}.jpeg")
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }

            // The authority is the package name plus ".fileprovider", so a matching provider must
            // be declared for the uri to resolve; any failure in this block returns null.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            // The returned type is the attachment's own content type, paired with the uri of the
            // written file.
            return Pair(type, uri)
        } catch (e: Exception) {
            return null
        }
    }

    private fun downloadAvatar(context: Context, url: String?): Single<Optional<Bitmap>> {
        // Avatars are requested as 50 dp squares converted to pixels for this device.
        val size = Convert.dpToPixels(context, 50)
        // A null or empty url, or one whose last path segment contains "default", such as
        // ".../x/default.png", gives an empty result without downloading.
        if (url.isNullOrEmpty() || url.substringAfterLast("/").contains("default")) {
            return Single.just(Optional.empty())
        }

        val resolvedUrl = UrlResolver(url, UrlResolver.AddUrlDim.HEIGHT).resolveUrl(size, size)
        return NotificationUtils.download(imageLoader, resolvedUrl, context)
    }

    private fun getPersonsInConversation(
        yourName: String,
        otherAvatar: String?,
        senderName: String,
        context: Context
    ): Single<Pair<Person, Person>> {
        val yourBitmap = rxSingle(Dispatchers.Unconfined) {
            // A failed or missing profile falls back to an empty profile, whose avatar then goes
            // through the same empty-url check in downloadAvatar.
            val userData = userProfileRepository.userProfileEither().getOrNull()
                ?: UserProfileData()
            userData
        }.flatMap { userProfile -> downloadAvatar(context, userProfile.avatar) }
        val partnerBitmap = downloadAvatar(context, otherAvatar)
        // zip over a list hands back untyped values, hence the casts; index 0 is your avatar and
        // index 1 the partner's, matching the list order.
        return Single.zip(listOf(yourBitmap, partnerBitmap)) { it }.map { list ->
            val you = getPerson(context, yourName, list[0] as Optional<Bitmap>)
            val sender = getPerson(context, senderName, list[1] as Optional<Bitmap>)
            Pair(you, sender)
        }
    }

    private fun getPerson(context: Context, name: String, bitmap: Optional<Bitmap>): Person {
        val size = Convert.dpToPixels(context, 50)
        // A downloaded bitmap is cropped to a circle; any exception leaves the Person without an
        // icon.
        val icon = if (bitmap.isPresent) {
            try {
                IconCompat.createWithBitmap(getCircleBitmap(bitmap.get()))
            } catch (e: Exception) {
                null
            }
        } else {
            // Without a bitmap the default avatar drawable is rendered at 50 dp; if that fails
            // too, the icon stays null.
            val defaultAvatar = try {
                ContextCompat.getDrawable(context, no.fenrivex.ui.components.R.drawable.ic_avatar_default)
                    ?.toBitmap(size, size)
            } catch (e: Exception) {
                null
            }
            defaultAvatar?.let {
                IconCompat.createWithBitmap(it)
            }
        }

        return Person.Builder()
            .setIcon(icon)
            .setName(name)
            .build()
    }

    private fun getCircleBitmap(srcBitmap: Bitmap): Bitmap {
        // The output is a square with the shorter side's length, so a 200 by 100 bitmap gives a
        // 100 by 100 circle.
        val min = min(srcBitmap.width, srcBitmap.height)
        val output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, min, min)
        canvas.drawOval(RectF(rect), paint)
        // SRC_IN keeps the source pixels only where the oval was drawn, leaving the rest
        // transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Negative offsets centre the longer side: for 200 by 100 the bitmap is drawn at x = (100
        // - 200) / 2 = -50, cropping 50 pixels from each side.
        canvas.drawBitmap(srcBitmap, ((min - srcBitmap.width) / 2).toFloat(), ((min - srcBitmap.height) / 2).toFloat(), paint)
        return output
    }

    override fun goToItem(pushMessage: Inbox, context: Context): PendingIntent {
        // Opens the same conversation target as the single notification's content intent.
        return goToItem(context, pushMessage.conversationId, pushMessage.trackingId, intentFactory)
    }
}
