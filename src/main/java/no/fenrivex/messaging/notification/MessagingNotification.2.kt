package no.fenrivex.messaging.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.messaging.R

/**
 * Extra keys for the direct-reply intent. Whatever reads these extras must use the same names.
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
    val text = context.getString(R.string.direct_reply_caption)
    // The typed reply text is delivered under KEY_TEXT_REPLY.
    val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(text).build()

    // Request code conversationId.hashCode() gives each conversation its own PendingIntent.
    // CANCEL_CURRENT replaces an earlier one for the same conversation, along with its extras. It
    // must be mutable so the system can fill in the RemoteInput text.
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
        putExtra(KEY_CONVERSATION_ID, conversationId)
        putExtra(KEY_NOTIFICATION_ID, notificationId)
        putExtra(KEY_TRACKING_ID, trackingId)
    }

@Suppress("LongParameterList")
internal fun goToItem(context: Context, conversationId: String?, trackingId: String?, intentFactory: IntentFactory): PendingIntent {
    // A null conversation id becomes an empty deeplink argument.
    val deeplink = NotificationDeeplink.Messaging(conversationId.orEmpty())
    val intent = NotificationUtils.getNotificationIntent(context, deeplink, intentFactory).apply {
        // The notification to clear is identified by conversationId.
        NotificationsController.addClearSingleNotification(this, conversationId, NotificationType.FINNBOX)
        NotificationsController.addPulseTrackingParams(
            this,
            NotificationTracking.paramsToJsonString(messageTitle = "Ny melding", trackingId, messageId = conversationId),
        )
    }
    // Request code 0 when the id is null, so null-id taps share one PendingIntent. UPDATE_CURRENT
    // refreshes its extras.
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
        // Opening the list clears every FINNBOX notification, not just one.
        NotificationsController.addClearAllNotifications(this, NotificationType.FINNBOX)
    }
    return PendingIntent.getActivity(context, 0, intent, PendingIntentUtils.flagsUpdateCurrentImmutable())
}
