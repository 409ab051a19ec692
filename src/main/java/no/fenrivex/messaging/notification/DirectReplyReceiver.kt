/*
 * Handles an inline reply typed into a message notification. It reads the reply text and ids from
 * the intent, finds the matching active notification, and rebuilds its messaging style and a new
 * builder. It then hands the reply to the helper. Both callbacks passed to replyTo repost the
 * notification under the same tag and id: the first appends the reply to the conversation and the
 * second does not.
 */
package no.fenrivex.messaging.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.settings.NotificationConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DirectReplyReceiver : BroadcastReceiver(), KoinComponent {

    private val messagingNotificationHelper: MessagingNotificationHelper by inject()
    private val intentFactory: IntentFactory by inject()

    override fun onReceive(
        context: Context,
        intent: Intent?,
    ) {
        if (intent == null) {
            return
        }

        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        // A missing remote input bundle yields an empty reply instead of stopping.
        val message = remoteInput?.getString("text_reply") ?: ""

        val conversationId = intent.getStringExtra("conversation_id").orEmpty()
        // A missing id defaults to -1, and that value must still match an active notification for
        // anything further to happen.
        val notificationId = intent.getIntExtra("notification_id", -1)
        val trackingId = intent.getStringExtra("tracking_id").orEmpty()

        val systemService = context.getSystemService(NotificationManager::class.java)
        // Both id and tag must match. If no such notification is active, for example because it
        // was dismissed, the method returns before replyTo is ever called.
        val currentNotification = systemService.activeNotifications.firstOrNull {
            notificationId == it.id && conversationId == it.tag
        } ?: return

        val existingNotification = currentNotification.notification ?: return
        // If the notification carries no messaging style, conversation stays null and
        // setStyle(null) reposts the notification without one.
        val user = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(existingNotification)
        val userPerson = user?.user

        // Rebuild the conversation from the messages already shown in the notification
        val conversation = user?.let {
            // Style has a member named apply, so also is used here.
            NotificationCompat.MessagingStyle(it.user).also { style ->
                style.setConversationTitle(it.conversationTitle)
                it.messages.forEach { message ->
                    style.addMessage(message)
                }
            }
        }

        val notificationBuilder =
            NotificationCompat.Builder(context, NotificationConfig.INBOX).apply {
                // The same builder is used to repost an existing notification, so it is set to
                // alert only once rather than sounding again.
                setOnlyAlertOnce(true)
                setGroup(NotificationConfig.INBOX)
                setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                setSmallIcon(R.drawable.ic_notification_small)
                setAutoCancel(true)
                setCategory(NotificationCompat.CATEGORY_MESSAGE)

                setContentIntent(goToItem(context, conversationId, trackingId, this@DirectReplyReceiver.intentFactory))
                addAction(getReplyAction(context, conversationId, notificationId, trackingId))
            }

        messagingNotificationHelper.replyTo(
            conversationId,
            message,
            {
                // Android P and later take a Person as sender, while older versions use the
                // deprecated CharSequence overload with no sender.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    conversation?.addMessage(message, System.currentTimeMillis(), userPerson)
                } else {
                    @Suppress("DEPRECATION")
                    conversation?.addMessage(message, System.currentTimeMillis(), null as CharSequence?)
                }

                // Posting with the same tag and id replaces the existing notification instead of
                // adding a second one.
                systemService.notify(
                    conversationId,
                    notificationId,
                    notificationBuilder.setStyle(conversation).build(),
                )
            },
            {
                // This callback reposts the conversation exactly as it was rebuilt, without the
                // reply text.
                systemService.notify(
                    conversationId,
                    notificationId,
                    notificationBuilder.setStyle(conversation).build(),
                )
            }
        )
    }
}
