/*
 * Turns saved-search push messages into Android notifications by overriding the hooks of
 * NmpNotification. Unseen messages come from the push message repository, and each one is mapped
 * to a PushMessageDb row tagged with this notification type and its saved search id. A single
 * message gets the base notification plus an optional add-to-favourites broadcast action, and
 * tapping it opens the ad and clears that notification. Several unread messages are shown as an
 * inbox-style summary, and tapping it opens the notification list and clears every notification of
 * this type.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import com.oblera.nmp.savedsearches.SaveFavouriteReceiver
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils

@StabilityInferred(parameters = 1)
class SavedSearchNotification : NmpNotification<PushMessage.SavedSearch>() {
    override val group: String = NotificationConfig.SAVEDSEARCH
    /**
     * The same fixed id serves every saved-search notification, and it is also passed to
     * SaveFavouriteReceiver as the "notificationId" extra.
     */
    override val notificationId = 4587451
    override val iconId = R.drawable.saved_search_notification_icon
    override val notificationType = NotificationType.SAVEDSEARCH
    /**
     * The getter builds a new repository query on each access. Because of type erasure,
     * filterIsInstance only checks at runtime that each emission is a List.
     */
    override val unreadPushMessages: Flow<List<PushMessage.SavedSearch>>
        get() = pushMessageRepository.getLatestUnseen(notificationType)
            .filterIsInstance<List<PushMessage.SavedSearch>>()

    /**
     * Copies the message fields and its nested ui fields one to one, adding this class's
     * notificationType and the savedSearchId.
     */
    override suspend fun mapToDbModel(result: PushMessage.SavedSearch): PushMessageDb {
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
            savedSearchId = result.savedSearchId
        )
    }

    override fun singleBuilder(context: Context, builder: NotificationCompat.Builder,
                               pushMessage: PushMessage.SavedSearch): NotificationCompat.Builder {
        val builder = super.singleBuilder(context, builder, pushMessage)

        // The action exists only when adId is non-null. The request code is
        // referenceId.hashCode(), so each message reference gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same reference is posted again.
        val favouriteAction: PendingIntent? = pushMessage.adId?.let { adId ->
            Intent(context, SaveFavouriteReceiver::class.java)
                .putExtra("objectId", adId)
                .putExtra("referenceId", pushMessage.referenceId)
                .putExtra("notificationId", notificationId)
                .let { intent ->
                    PendingIntent.getBroadcast(
                        context,
                        pushMessage.referenceId.hashCode(),
                        intent,
                        PendingIntentUtils.flagsUpdateCurrentImmutable()
                    )
                }
        }
        // When there is no adId, the builder from super is returned without a favourite action.
        return favouriteAction?.let { favouriteIntent ->
            builder.addAction(R.drawable.notification_favourite_icon,
                context.getString(R.string.add_to_favorites),
                favouriteIntent)
        } ?: builder
    }


    override fun summaryBuilder(context: Context,
                                builder: NotificationCompat.Builder,
                                unread: Collection<PushMessage.SavedSearch>): NotificationCompat.Builder {
        // The count is used twice, once to pick the plural form and once as the format argument,
        // so three unread messages give the plural text formatted with 3.
        val summaryTitle = context.resources.getQuantityString(
            R.plurals.x_new_hits_saved_search,
            unread.size,
            unread.size
        )
        // Each unread message contributes its title as one line of the inbox style, in collection
        // order.
        val summaryText = unread.map { it.ui.title }
        // No format arguments are passed here, so the count only chooses which plural form is
        // used.
        val bodyText = context.resources.getQuantityString(
            R.plurals.new_hit_saved_search,
            unread.size
        )
        val style = NotificationUtils.buildInboxStyle(summaryTitle, bodyText, summaryText)

        return builder.setContentTitle(summaryTitle)
            .setContentText(bodyText)
            .setStyle(style)
            .setContentIntent(goToNotificationList(context))
    }

    override fun goToItem(pushMessage: PushMessage.SavedSearch, context: Context): PendingIntent {
        // A missing adId becomes -1, which goes into both the ad deep link and the tracking params
        // as "-1".
        val adId = pushMessage.adId?.toLong() ?: -1L
        val navigation = NotificationDeeplink.Ad(adId, emptyMap())
        // The clear and tracking extras are added to the intent before it is wrapped, so they
        // travel with the tap.
        return NotificationUtils.getNotificationIntent(context, navigation, intentFactory).apply {
            NotificationsController.addClearSingleNotification(this, pushMessage.referenceId, notificationType)
            NotificationsController.addPulseTrackingParams(this,
                NotificationTracking.paramsToJsonString(pushMessage.ui.title, pushMessage.trackingId, adId.toString())
            )
        }.let { intent ->
            PendingIntent.getActivity(context,
                pushMessage.referenceId.hashCode(),
                intent,
                PendingIntentUtils.flagsUpdateCurrentImmutable()
            )
        }
    }

    /**
     * The request code is always 0, so all summary taps share one PendingIntent, which
     * FLAG_UPDATE_CURRENT updates in place.
     */
    private fun goToNotificationList(context: Context): PendingIntent {
        return NotificationUtils.getNotificationIntent(context, NotificationDeeplink.Notifications, intentFactory).apply {
            NotificationsController.addClearAllNotifications(this, notificationType)
        }.let { intent ->
            PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
        }
    }

    /**
     * Returns true for every message, whatever its content.
     */
    override fun shouldAddBlurryBackground(pushMessage: PushMessage): Boolean = true
}
