/*
 * Reads the clear and tracking extras from the activity's intent on every resume and clears the
 * matching stored push messages in GlobalScope coroutines. It then reports the open and strips all
 * five extras. The companion's add methods write the same keys that handleIntent reads, with the
 * type carried as the enum name and read back through NotificationType.fromString.
 */
package no.fenrivex.android.notifications

import android.app.Activity
import android.content.Intent
import com.birkett.controllers.Controller
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.fenrivex.android.notifications.data.repository.NotificationRepository
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.EventCollector
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the extras that a tapped notification puts on the activity's intent: the stored push
 * message behind it is cleared and the open is tracked, once per intent.
 */
class NotificationsController(
    private val activity: Activity,
    private val pushMessageRepository: PushMessageRepository,
    private val eventCollector: EventCollector,
    private val notificationTracking: NotificationTracking,
    private val notificationRepository: NotificationRepository,
) : Controller() {

    /**
     * Logs a failure in a launched clear instead of letting it reach the thread's uncaught
     * handler. The failed clear is not retried.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> NmpLog.e(this, throwable) }

    override fun onResume() {
        handleIntent(activity.intent ?: return)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun handleIntent(intent: Intent) {
        // Null when the extra is absent or names no constant. In that case the single clear falls
        // to clearById and the clear-all branch is skipped.
        val type = intent.getStringExtra(KEY_NOTIFICATION_TYPE)?.let { NotificationType.fromString(it) }
        // The coroutine captures referenceId and type here, so removing the extras below does not
        // affect it.
        intent.getStringExtra(KEY_CLEAR_SINGLE_NOTIFICATION)?.let { referenceId ->
            GlobalScope.launch(exceptionHandler) {
                when (type) {
                    // For FINNBOX the id is a conversation id. Any other type, or a missing one,
                    // clears by reference id.
                    NotificationType.FINNBOX -> pushMessageRepository.clearConversationById(referenceId)
                    else -> pushMessageRepository.clearById(referenceId)
                }
            }
        }
        if (intent.getBooleanExtra(KEY_CLEAR_ALL_NOTIFICATIONS, false) && type != null) {
            // Read before launching, because the extra is removed right after and the coroutine
            // may run later.
            val ids = intent.getStringArrayExtra(KEY_CLEAR_ALL_NOTIFICATIONS_IDS)
            GlobalScope.launch(exceptionHandler) {
                // With no id list, every message of the type is cleared. With a list, each id is
                // cleared in turn, so two FINNBOX ids clear two conversations.
                if (ids == null) {
                    pushMessageRepository.clearByType(type)
                } else {
                    ids.forEach { id ->
                        when (type) {
                            NotificationType.FINNBOX -> pushMessageRepository.clearConversationById(id)
                            else -> pushMessageRepository.clearById(id)
                        }
                    }
                }
            }
        }
        intent.getStringExtra(KEY_PULSE_TRACKING_PARAMS)?.let { trackOpen(it) }
        // Removed from the same Intent object the activity keeps, so the next onResume repeats no
        // clear or tracking.
        intent.removeExtra(KEY_CLEAR_SINGLE_NOTIFICATION)
        intent.removeExtra(KEY_CLEAR_ALL_NOTIFICATIONS)
        intent.removeExtra(KEY_CLEAR_ALL_NOTIFICATIONS_IDS)
        intent.removeExtra(KEY_NOTIFICATION_TYPE)
        intent.removeExtra(KEY_PULSE_TRACKING_PARAMS)
    }

    /**
     * The params are the JSON written by NotificationTracking.paramsToJsonString.
     */
    private fun trackOpen(params: String) {
        // optString gives an empty string for a missing pushType or title. adId and conversationId
        // are checked with has and become null when absent.
        try {
            val json = JSONObject(params)
            notificationTracking.trackOpenPushNotification(
                pushType = json.optString("pushType"),
                title = json.optString("title"),
                adId = json.optString("adId").takeIf { json.has("adId") },
                conversationId = json.optString("conversationId").takeIf { json.has("conversationId") },
            )
        } catch (exception: JSONException) {
            // Malformed JSON is logged and the open goes untracked, but handleIntent still removes
            // the extras.
            NmpLog.e(this, exception)
        }
    }

    companion object {
        const val KEY_CLEAR_SINGLE_NOTIFICATION = "KEY_CLEAR_SINGLE_NOTIFICATION"
        const val KEY_CLEAR_ALL_NOTIFICATIONS = "KEY_CLEAR_ALL_NOTIFICATIONS"
        const val KEY_CLEAR_ALL_NOTIFICATIONS_IDS = "KEY_CLEAR_ALL_NOTIFICATIONS_IDS"
        const val KEY_NOTIFICATION_TYPE = "KEY_NOTIFICATION_TYPE"
        const val KEY_PULSE_TRACKING_PARAMS = "KEY_PULSE_TRACKING_PARAMS"

        /**
         * A null id still puts the key, but getStringExtra then returns null, so no single clear
         * happens.
         */
        fun addClearSingleNotification(intent: Intent, id: String?, notificationType: NotificationType) {
            intent.putExtra(KEY_CLEAR_SINGLE_NOTIFICATION, id)
            intent.putExtra(KEY_NOTIFICATION_TYPE, notificationType.toString())
        }

        fun addClearAllNotifications(intent: Intent, notificationType: NotificationType) {
            intent.putExtra(KEY_CLEAR_ALL_NOTIFICATIONS, true)
            intent.putExtra(KEY_NOTIFICATION_TYPE, notificationType.toString())
        }

        /**
         * Clears all messages of the type, or only the given ids (conversation ids for FINNBOX).
         */
        fun addClearNotifications(intent: Intent, notificationType: NotificationType, ids: List<String>?) {
            // The flag and type are always set, but the id array is set only for a non-null list.
            // So null clears by type, while an empty list clears nothing.
            addClearAllNotifications(intent, notificationType)
            ids?.let { intent.putExtra(KEY_CLEAR_ALL_NOTIFICATIONS_IDS, it.toTypedArray()) }
        }

        fun addPulseTrackingParams(intent: Intent, params: String) {
            intent.putExtra(KEY_PULSE_TRACKING_PARAMS, params)
        }
    }
}
