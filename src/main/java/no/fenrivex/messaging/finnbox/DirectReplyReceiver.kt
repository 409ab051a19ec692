/*
 * Handles the broadcast from a notification's direct-reply action: it reads the typed text and the
 * conversation and notification ids from the intent, finds the matching posted notification and
 * sends the reply through MessagingNotificationHelper. The posted notification's MessagingStyle is
 * copied into a fresh style with the same user, title and messages before the send. When the send
 * finishes, a new notification with that style is posted under the same tag and id, so it replaces
 * the one the user replied from. On success the reply is appended to the conversation first. If no
 * matching notification is showing, nothing is sent.
 */
package no.fenrivex.messaging.finnbox

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.core.app.RemoteInput
import no.fenrivex.android.notifications.settings.NotificationConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DirectReplyReceiver : BroadcastReceiver(), KoinComponent {

    private val messagingNotificationHelper: MessagingNotificationHelper by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return

        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        // The key matches the one given to RemoteInput.Builder in getReplyAction; if there are no
        // results, the message is an empty string.
        val message: String = remoteInput?.getString(KEY_TEXT_REPLY).orEmpty()
        val conversationId: String = intent.getStringExtra(KEY_CONVERSATION_ID).orEmpty()
        val notificationId: Int = intent.getIntExtra(KEY_NOTIFICATION_ID, -1)

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        val notification: StatusBarNotification? = notificationManager.activeNotifications
            .find { notification ->
                notificationId == notification.id && conversationId == notification.tag
            }
        // from is the style's user, the Person for the device user, and becomes the sender of the
        // appended reply.
        val from = MessagingStyle.extractMessagingStyleFromNotification(notification?.notification ?: return)
            ?.user
        val oldStyle = MessagingStyle.extractMessagingStyleFromNotification(notification.notification)
        val style = oldStyle?.let {
            MessagingStyle(it.user).also { newStyle ->
                newStyle.conversationTitle = oldStyle.conversationTitle
                oldStyle.messages.forEach { message ->
                    newStyle.addMessage(message)
                }
            }
        }
        val notificationBuilder = NotificationCompat.Builder(context, NotificationConfig.INBOX)
            .setOnlyAlertOnce(true)
            .setGroup(NotificationConfig.INBOX)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)

        messagingNotificationHelper.replyTo(
            conversationId = conversationId,
            message = message,
            onSuccess = {
                when {
                    // From Android P the reply is attributed to the user Person. On older versions
                    // a null CharSequence sender is how MessagingStyle marks the user's own
                    // message.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                        style?.addMessage(message, System.currentTimeMillis(), from)
                    else ->
                        style?.addMessage(message, System.currentTimeMillis(), null as CharSequence?)
                }
                notificationBuilder.setSmallIcon(no.fenrivex.android.notifications.R.drawable.ic_notification_small)
                notificationManager.notify(
                    conversationId,
                    notificationId,
                    notificationBuilder.setStyle(style).build()
                )
            },
            onError = {
                notificationBuilder.setSmallIcon(no.fenrivex.android.notifications.R.drawable.ic_notification_small)
                notificationManager.notify(
                    conversationId,
                    notificationId,
                    notificationBuilder.setStyle(style).build()
                )
            }
        )
    }
}
