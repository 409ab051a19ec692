/*
 * Decides whether an incoming Firebase push message should become a notification for the logged-in
 * user. handlePushMessage skips messages whose "legacy" data value is "true" and reads the
 * message's user id. When that id matches the current user, it maps the message to a PushMessage
 * and passes it to notificationResolver. A mismatch triggers refreshDeviceIdWithBackend and a
 * salted log report, but only once per controller instance, tracked by the unregistered flag.
 * Payloads with no user id or an unrecognised shape are reported through assertUtils and not
 * shown.
 */
package no.fenrivex.android.notifications.push

import android.content.Context
import arrow.core.Either
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import no.fenrivex.android.notifications.push.notificationtypes.NotificationResolver
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.push.notificationtypes.getUserId
import no.fenrivex.android.notifications.push.notificationtypes.mapToPushMessage
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.SpidInfo

public class PushMessageController(
    private val context: Context,
    private val notificationResolver: NotificationResolver,
    private val spidInfo: SpidInfo,
    private val refreshDeviceIdWithBackend: () -> Unit,
    private val assertUtils: IAssertUtils,
) {

    // Added to user ids before they are logged, so the raw ids are not reported
    private val salt = Random().nextInt()
    /**
     * Set on the first user mismatch and never reset, so later mismatches on this instance neither
     * refresh the device id again nor log again.
     */
    private var unregistered = false

    public fun handlePushMessage(remoteMessage: RemoteMessage) {
        // Only the exact string "true" marks a message as legacy; a missing key or any other value
        // is processed.
        if (!remoteMessage.data.containsKey("legacy") || remoteMessage.data["legacy"] != "true") {
            val userId = remoteMessage.getUserId()
            if (userId != null) {
                if (isMessageForCurrentUser(userId)) {
                    when (val result = remoteMessage.mapToPushMessage()) {
                        is Either.Left -> {
                            logRemoteMessageException(remoteMessage)
                        }
                        is Either.Right -> {
                            // Only messages that mapped to a PushMessage reach the resolver, and
                            // only for the current user.
                            notificationResolver(context, result.value)
                        }
                    }
                } else {
                    if (!unregistered) {
                        unregistered = true
                        refreshDeviceIdWithBackend()
                        logUserMismatch(userId, remoteMessage.messageId)
                    }
                }
            } else {
                // With no user id the message is not displayed and no device refresh happens.
                assertUtils.sendCriticalException(RuntimeException("Invalid push payload. userId is missing!"))
            }
        }
    }

    /**
     * Compares strings, so "042" does not match the stored id 42, and an empty id never matches.
     */
    private fun isMessageForCurrentUser(pushMessageFinnUserId: String): Boolean =
        pushMessageFinnUserId.isNotEmpty() && pushMessageFinnUserId == spidInfo.finnUserId.toString()

    /**
     * Includes the full data map and message metadata so an unrecognised payload can be inspected
     * from the report.
     */
    private fun logRemoteMessageException(remoteMessage: RemoteMessage) {
        val message = with(remoteMessage) {
            "Result: $data not recognized " +
                    "| messageId: $messageId " +
                    "| messageType: $messageType " +
                    "| from: $from " +
                    "| to: $to " +
                    "| sentTime: $sentTime " +
                    "| senderId: $senderId"
        }
        assertUtils.sendCriticalException(IllegalArgumentException(message))
    }

    private fun logUserMismatch(pushMessageFinnUserId: String, messageId: String?) {
        // A numeric id is offset by the salt, e.g. "123" with salt 1000 logs 1123; a non-numeric
        // id logs -1.
        val logPushUserId = pushMessageFinnUserId.toLongOrNull()?.plus(salt) ?: -1L
        // An id of -1 or lower is logged as -1 without salt, keeping it distinguishable from
        // salted real ids.
        val logSpidUserId = if (spidInfo.finnUserId > -1) spidInfo.finnUserId.plus(salt) else -1L
        val message =
            "Logged in user does not match received message: $messageId, [userid $logPushUserId does not match expected userid $logSpidUserId, values are salted.]. isLogged: ${spidInfo.isLoggedInDebug()}"
        assertUtils.sendCriticalException(RuntimeException(message))
    }
}
