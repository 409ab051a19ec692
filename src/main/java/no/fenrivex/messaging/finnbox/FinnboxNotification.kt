package no.fenrivex.messaging.finnbox

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.messaging.R

internal const val MAX_MESSAGE_LIST_LENGTH = 5
/**
 * DirectReplyReceiver reads the typed reply under this key.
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
