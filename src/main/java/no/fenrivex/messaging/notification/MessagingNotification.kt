/*
 * Builds Android notifications for inbox push messages: it maps them to database rows, builds
 * single and summary notifications, and enriches a single notification with a chat-style
 * conversation view. Unread messages arrive from the repository as a flow and are reduced to one
 * message per conversation. Enrichment first loads the conversation and then the partner avatar,
 * and merges the new message into any active notification for the same conversation. It also
 * attaches a direct-reply action. Top-level helpers build the PendingIntents for opening one
 * conversation, opening the conversation list, and broadcasting a reply.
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
import android.service.notification.StatusBarNotification
import android.text.Html
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import io.reactivex.Single
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.push.notificationtypes.NmpNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import org.koin.core.component.inject
import android.content.Intent
import androidx.core.app.RemoteInput
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.messaging.R


class MessagingNotification() : NmpNotification<PushMessage.Inbox>() {
    /**
     * Fixed id shared by all conversations; the conversation id, used as the tag, tells their
     * active notifications apart in the lookup further down.
     */
    override val notificationId: Int = 4587458
    override val notificationType: NotificationType = NotificationType.FINNBOX
    override val group: String = NotificationConfig.INBOX

    val spidInfo: SpidInfo by inject()

    private val conversationService: MessagingConversationService by inject()

    /**
     * Timestamp of the last message enriched by this instance; it starts at 0, so the first
     * message with a positive timestamp alerts again.
     */
    private var lastMessageReceived = 0L

    /**
     * Flattens the message and its ui block into one row, tagged with this class's notification
     * type.
     */
    override suspend fun mapToDbModel(result: PushMessage.Inbox): PushMessageDb {
        return PushMessageDb(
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
            conversationId = result.conversationId,
        )
    }

    override fun summaryBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        unread: Collection<PushMessage.Inbox>,
    ): NotificationCompat.Builder {
        // Both strings are plurals chosen by the unread count; the description also formats that
        // count in, so 3 unread conversations give the "3" plural forms.
        val title: String =
            context.resources.getQuantityString(
                no.fenrivex.android.notifications.R.plurals.finnbox_new_message,
                unread.size,
            )
        val description: String =
            context.resources.getQuantityString(
                no.fenrivex.android.notifications.R.plurals.gcm_finnbox_x_conversations,
                unread.size,
                unread.size,
            )

        // One inbox-style line per unread conversation, taken from each message's title.
        val titleList = unread.map { it.ui.title }
        builder.setContentTitle(title)
        builder.setContentText(description)
        builder.setStyle(
            NotificationUtils.buildInboxStyle(
                title,
                description,
                titleList,
            ),
        )
        // Tapping the summary opens the conversation list and clears every FINNBOX notification.
        builder.setContentIntent(
            goToConversationList(
                context = context,
                intentFactory = intentFactory,
            ),
        )
        return builder
    }

    override val unreadPushMessages: Flow<List<PushMessage.Inbox>>
        get() {
        pushMessageRepository.run {
            val gpm: Flow<List<PushMessage.Inbox>> =
                getLatestUnseen(notificationType)
                    .filterIsInstance<List<PushMessage.Inbox>>()
                    .map {
                        // groupBy keeps the order in which keys first appear and the order within
                        // each group, and last() takes each group's final item; [A1, B1, A2]
                        // becomes [A2, B1]. Messages with a null conversation id share one group.
                        it
                            .groupBy {
                                // 1 - Group messages by conversation
                                it.conversationId
                            }.map {
                                // 2 - Get latest message of a conversation
                                it.value.last()
                            }
                    }
            return gpm
        }
    }

    override fun singleBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: PushMessage.Inbox,
    ): NotificationCompat.Builder {
        builder.setContentTitle(pushMessage.ui.title)
        // The single-argument fromHtml is deprecated, but it still renders the body's HTML tags as
        // styled text.
        @Suppress("DEPRECATION")
        builder.setContentText(Html.fromHtml(pushMessage.ui.body))
        builder.setWhen(pushMessage.timestamp)

        builder.setContentIntent(
            goToItem(
                context = context,
                conversationId = pushMessage.conversationId,
                trackingId = pushMessage.trackingId,
                intentFactory = intentFactory,
            ),
        )

        return builder
    }

    override fun enrichExpandedContent(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: PushMessage.Inbox,
    ): Single<NotificationCompat.Builder> {
        val conversationId = pushMessage.conversationId
        // Without a conversation id there is nothing to load, so the builder is passed on
        // unchanged.
        if (conversationId != null) {
            return handleMessagingNotification(
                context = context,
                pushMessage = pushMessage,
                builder = builder,
                conversationId = conversationId,
            )
        }
        return Single.just(builder)
    }

    private fun handleMessagingNotification(
        context: Context,
        pushMessage: PushMessage.Inbox,
        builder: NotificationCompat.Builder,
        conversationId: String,
    ): Single<NotificationCompat.Builder> {
        val conversationRx =
            conversationService.getConversationRx(
                userId = spidInfo.finnUserId.toString(),
                conversationId = conversationId,
            )
        // The avatar download starts only after the conversation loads, and both results travel on
        // as a pair.
        return conversationRx
            .flatMap { result: ConversationResult ->
                downloadAvatar(
                    context = context,
                    avatarUrl = pushMessage.ui.imageUrl,
                ).map { optionalBitMap: Optional<Bitmap> ->
                    result to optionalBitMap
                }
            }.doOnSuccess { (result: ConversationResult, optionalPartnerImage: Optional<Bitmap>) ->
                val unseenCounter = result.unseenCounter
                // When the conversation reports no unseen messages, the builder is left as it is.
                if (unseenCounter > 0) {
                    // Alert again for a message newer than the last one received
                    if (pushMessage.timestamp > lastMessageReceived) {
                        // Lets an update of an existing notification sound again; older or equal
                        // timestamps keep the builder's own alert setting.
                        builder.setOnlyAlertOnce(false)
                    }
                    // Stored after the comparison, whether or not the message was newer.
                    lastMessageReceived = pushMessage.timestamp

                    val prefix = context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_prefix)
                    val conversationPartner = context.getString(no.fenrivex.messaging.R.string.finnbox_anonymous)
                    // richBody is split at its first colon only: "Ola: Hi: there" gives ["Ola", "
                    // Hi: there"], so the name is "Ola" and, after trimStart, the text is "Hi:
                    // there".
                    val richBodyArray = pushMessage.ui.richBody?.split(":", limit = 2) ?: emptyList()

                    // A missing or blank name falls back to the localized anonymous label.
                    val partnerName = richBodyArray.firstOrNull().takeUnless { it.isNullOrBlank() } ?: conversationPartner
                    // A missing or blank text part falls back to the plain body, and then to an
                    // empty string.
                    val bodyMessage = richBodyArray.getOrNull(1)?.trimStart()?.toString().takeUnless { it.isNullOrBlank() } ?: pushMessage.ui.body ?: ""

                    val partner =
                        Person
                            .Builder()
                            .apply {
                                // An avatar is set only when the download produced a bitmap, and
                                // it is cropped to a circle first.
                                optionalPartnerImage.getOrNull()?.let {
                                    setIcon(IconCompat.createWithBitmap(getCircleBitmap(it)))
                                }
                                setName(partnerName)
                            }.build()

                    // Matches only an active notification posted with this class's id and with the
                    // conversation id as its tag.
                    val currentNotification: StatusBarNotification? =
                        context.getSystemService(NotificationManager::class.java).activeNotifications
                            .find { notificationId == it.id && conversationId == it.tag }
                    // Returns null when that notification carries no messaging style, and a fresh
                    // style is built instead.
                    val existingMessagingStyle: NotificationCompat.MessagingStyle? =
                        currentNotification?.notification?.let {
                            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it)
                        }
                    // Reuse the style of the active notification for this conversation, if any
                    val conversationStyle =
                        existingMessagingStyle ?: NotificationCompat.MessagingStyle(
                            Person.Builder().setName(prefix).build(),
                        ).setConversationTitle(pushMessage.ui.title)
                            .setGroupConversation(true)

                    // Skips a message with the same timestamp and text, so enriching the same push
                    // twice does not show it twice.
                    if (conversationStyle.messages.none { it.timestamp == pushMessage.timestamp && it.text == bodyMessage }) {
                        conversationStyle.addMessage(bodyMessage, pushMessage.timestamp, partner)
                    }
                    builder.setStyle(conversationStyle)
                    builder.addAction(
                        getReplyAction(
                            context = context,
                            conversationId = conversationId,
                            notificationId = notificationId,
                            trackingId = pushMessage.trackingId,
                        ),
                    )
                }
            }.map {
                // onErrorReturn turns any failure (conversation load, avatar download or style
                // building) into the builder as it stands, so the notification still shows its
                // basic content.
                builder
            }.onErrorReturn {
                builder
            }
    }

    private fun downloadAvatar(
        context: Context,
        avatarUrl: String?,
    ): Single<Optional<Bitmap>> {
        // 50 dp converted to pixels, used for both the width and the height of the resolved avatar
        // URL.
        val bitMaxDimDp = Convert.dpToPixels(context, 50)

        // An empty URL, or one whose last path segment contains "default", skips the download and
        // yields an empty Optional.
        if (
            !avatarUrl.isNullOrEmpty() &&
            !avatarUrl.substringAfterLast("/").contains("default")
        ) {
            val resolvedAvatarUrl =
                UrlResolver(
                    url = avatarUrl,
                    addUrlDim = UrlResolver.AddUrlDim.HEIGHT,
                ).resolveUrl(bitMaxDimDp, bitMaxDimDp)
            return NotificationUtils.download(imageLoader, resolvedAvatarUrl, context)
        } else {
            return Single.just(Optional.empty())
        }
    }

    /**
     * Returns a square whose side is the smaller source dimension. It first draws an oval, then
     * draws the source with SRC_IN so that only pixels inside the oval remain.
     */
    private fun getCircleBitmap(srcBitmap: Bitmap): Bitmap {
        val dimension = min(srcBitmap.width, srcBitmap.height)
        val output = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, dimension, dimension)
        val rectF = RectF(rect)
        canvas.drawOval(rectF, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The offsets center the source: for a 100x60 bitmap, dimension is 60, x is (60-100)/2 =
        // -20 and y is 0, which keeps the middle 60 columns.
        canvas.drawBitmap(
            srcBitmap,
            ((dimension - srcBitmap.width) / 2).toFloat(),
            ((dimension - srcBitmap.height) / 2).toFloat(),
            paint,
        )
        return output
    }

    override fun goToItem(
        pushMessage: PushMessage.Inbox,
        context: Context,
    ): PendingIntent {
        // Delegates to the top-level goToItem, passing the message's conversation and tracking
        // ids.
        return goToItem(
            context = context,
            conversationId = pushMessage.conversationId,
            trackingId = pushMessage.trackingId,
            intentFactory = intentFactory,
        )
    }
}

/**
 * Key under which RemoteInput stores the typed reply; the three keys after it name the extras on
 * the reply intent.
 */
internal const val KEY_TEXT_REPLY = "text_reply"
internal const val KEY_CONVERSATION_ID = "conversation_id"
internal const val KEY_NOTIFICATION_ID = "notification_id"
internal const val KEY_TRACKING_ID = "tracking_id"

@Suppress("LongParameterList")
internal fun getReplyAction(
    context: Context,
    conversationId: String,
    notificationId: Int,
    trackingId: String,
): NotificationCompat.Action {
    // The same caption serves as both the input label and the action title.
    val text = context.getString(R.string.direct_reply_caption)
    val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(text).build()

    // The request code is the conversation's hash, so each conversation gets its own broadcast
    // PendingIntent.
    return NotificationCompat.Action.Builder(
        R.drawable.ic_chat_reply,
        text,
        PendingIntent.getBroadcast(
            context,
            conversationId.hashCode(),
            directReplyIntent(context, conversationId, notificationId, trackingId),
            PendingIntentUtils.flagsCancelCurrentMutable(),
        ),
    ).addRemoteInput(remoteInput)
        .build()
}

@Suppress("LongParameterList")
private fun directReplyIntent(context: Context, conversationId: String, notificationId: Int, trackingId: String) =
    Intent(context, DirectReplyReceiver::class.java).apply {
        // Carries everything the receiver needs to send the reply and update the matching
        // notification.
        putExtra(KEY_CONVERSATION_ID, conversationId)
        putExtra(KEY_NOTIFICATION_ID, notificationId)
        putExtra(KEY_TRACKING_ID, trackingId)
    }

@Suppress("LongParameterList")
internal fun goToItem(context: Context, conversationId: String?, trackingId: String?, intentFactory: IntentFactory): PendingIntent {
    // A null conversation id becomes an empty id in the deeplink.
    val deeplink = NotificationDeeplink.Messaging(conversationId.orEmpty())
    val intent = NotificationUtils.getNotificationIntent(context, deeplink, intentFactory).apply {
        // Marks the intent so that opening it clears this conversation's notification and reports
        // the tracking parameters.
        NotificationsController.addClearSingleNotification(this, conversationId, NotificationType.FINNBOX)
        NotificationsController.addPulseTrackingParams(
            this,
            NotificationTracking.paramsToJsonString(title = "Ny melding", pushType = trackingId.orEmpty(), conversationId = conversationId),
        )
    }
    // The request code is the conversation's hash, or 0 when the id is null; it keeps intents for
    // different conversations apart.
    return PendingIntent.getActivity(
        context,
        conversationId?.hashCode() ?: 0,
        intent,
        PendingIntentUtils.flagsUpdateCurrentImmutable(),
    )
}

internal fun goToConversationList(context: Context, intentFactory: IntentFactory): PendingIntent {
    val intent = NotificationUtils.getNotificationIntent(
        context,
        NotificationDeeplink.MessagingList,
        intentFactory = intentFactory,
    ).apply {
        NotificationsController.addClearAllNotifications(this, NotificationType.FINNBOX)
    }
    // Uses request code 0 and the same flag helper as the single-conversation intent.
    return PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
}
