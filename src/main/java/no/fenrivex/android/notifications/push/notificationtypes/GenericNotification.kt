/*
 * Handles push messages of the generic type. Its unread list reads unseen GENERIC rows from the
 * repository. goToItem builds the tap intent, chooses its destination, and attaches clearing and
 * tracking data. mapToDbModel turns a message into the row that is stored and later read back
 * under the same type.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Any other push message: it opens its action URL, or the ad, or else the notification centre.
 */
class GenericNotification : NmpNotification<PushMessage.Generic>() {

    override val notificationId: Int
        get() = 4587455
    override val group: String
        get() = NotificationConfig.GENERIC
    override val notificationType: NotificationType
        get() = NotificationType.GENERIC

    /**
     * The list is narrowed to the Generic message type from the rows the repository returns for
     * this class's GENERIC type.
     */
    override val unreadPushMessages: Flow<List<PushMessage.Generic>>
        get() = pushMessageRepository.getLatestUnseen(notificationType).filterIsInstance<List<PushMessage.Generic>>()

    override fun goToItem(pushMessage: PushMessage.Generic, context: Context): PendingIntent {
        val adId = pushMessage.adId
        // Branch order decides the destination, and actionUrl wins over adId. For example, with an
        // empty actionUrl and adId "123", the intent opens ad 123. With both empty, it opens the
        // notification centre.
        val intent = when {
            pushMessage.actionUrl.isNotNullOrEmpty() -> intentFactory.createIntent(Intent.ACTION_VIEW, Uri.parse(pushMessage.actionUrl), context)
            adId.isNotNullOrEmpty() -> NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Ad(adId.toLong(), mapOf()), intentFactory)
            else -> NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Notifications, intentFactory)
        }
        // Tapping removes just this message by referenceId, and the tracking params carry the
        // title, the type name and the ad id, which may be null.
        NotificationsController.addClearSingleNotification(intent, pushMessage.referenceId, NotificationType.GENERIC)
        NotificationsController.addPulseTrackingParams(
            intent,
            NotificationTracking.paramsToJsonString(pushMessage.ui.title, NotificationType.GENERIC.name, adId),
        )
        // The request code comes from the referenceId hash, so each message gets its own
        // PendingIntent and update-current replaces extras only for that message. Two ids with the
        // same hash would share one.
        return PendingIntent.getActivity(
            context,
            pushMessage.referenceId.hashCode(),
            intent,
            PendingIntentUtils.flagsUpdateCurrentImmutable(),
        )
    }

    /**
     * savedSearchId and conversationId are not passed here. notificationType comes from this
     * class, which is the type getLatestUnseen later filters on.
     */
    override suspend fun mapToDbModel(result: PushMessage.Generic): PushMessageDb = PushMessageDb(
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
    )
}
