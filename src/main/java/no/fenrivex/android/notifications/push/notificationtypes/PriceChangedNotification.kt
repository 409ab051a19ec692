/*
 * Handles price-change push messages as one NmpNotification type. It builds the tap intent for a
 * single message, maps a message to its database row, exposes the unread messages of this type and
 * fills in the summary notification that groups them. Both the single and the summary intents
 * carry extras for NotificationsController about clearing notifications, and a single message's
 * intent also carries tracking parameters.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

@StabilityInferred(parameters = 1)
class PriceChangedNotification : NmpNotification<PushMessage.PriceChange>() {

    override val notificationId: Int
        get() = 4587454
    override val group: String
        get() = NotificationConfig.PRICECHANGED
    override val notificationType: NotificationType
        get() = NotificationType.PRICECHANGED

    override fun goToItem(pushMessage: PushMessage.PriceChange, context: Context): PendingIntent {
        val adId = pushMessage.adId
        // The first match wins: an ad id opens that ad, otherwise an action URL opens as a plain
        // VIEW intent, otherwise the notification list opens.
        val intent = when {
            adId.isNotNullOrEmpty() -> NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Ad(adId.toLong(), mapOf()), intentFactory)
            pushMessage.actionUrl.isNotNullOrEmpty() -> intentFactory.createIntent(Intent.ACTION_VIEW, Uri.parse(pushMessage.actionUrl), context)
            else -> NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Notifications, intentFactory)
        }
        // The intent is tagged with this message's reference id and type, while the summary intent
        // uses addClearAllNotifications for the whole type instead.
        NotificationsController.addClearSingleNotification(intent, pushMessage.referenceId, NotificationType.PRICECHANGED)
        NotificationsController.addPulseTrackingParams(
            intent,
            NotificationTracking.paramsToJsonString(
                pushMessage.ui.title,
                pushMessage.trackingId,
                pushMessage.referenceId
            )
        )
        // The request code comes from the reference id, so each message gets its own
        // PendingIntent, while a repeat of the same message updates the extras of the existing
        // one.
        return PendingIntent.getActivity(
            context,
            pushMessage.referenceId.hashCode(),
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable()
        )
    }

    /**
     * Copies the message fields and its UI texts into one flat row, stamped with this class's
     * notification type.
     */
    override suspend fun mapToDbModel(result: PushMessage.PriceChange): PushMessageDb {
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
            notificationType = notificationType
        )
    }

    override val unreadPushMessages: Flow<List<PushMessage.PriceChange>>
        get() =
        pushMessageRepository.getLatestUnseen(notificationType).filterIsInstance<List<PushMessage.PriceChange>>()

    override fun summaryBuilder(context: Context, builder: NotificationCompat.Builder, unread: Collection<PushMessage.PriceChange>): NotificationCompat.Builder {
        // The title plural takes the count both to choose its form and as its format argument, so
        // 3 unread fills in 3; the body plural only picks its form from the count.
        val title = context.resources.getQuantityString(R.plurals.push_notification_x_new_price_changes, unread.size, unread.size)
        val body = context.resources.getQuantityString(R.plurals.push_notification_new_alert_summary_price_changed, unread.size)
        // Each unread title becomes one inbox line, and buildInboxStyle shows at most ten.
        val style = NotificationUtils.buildInboxStyle(title, body, unread.map { it.ui.title })
        return builder.setContentTitle(title)
            .setContentText(body)
            .setStyle(style)
            .setNumber(unread.size)
            .setContentIntent(goToNotificationList(context))
    }

    private fun goToNotificationList(context: Context): PendingIntent {
        val intent = NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Notifications, intentFactory)
        NotificationsController.addClearAllNotifications(intent, NotificationType.PRICECHANGED)
        // Request code 0 is fixed, so every summary tap shares one PendingIntent whose extras are
        // replaced on each update.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable()
        )
    }
}
