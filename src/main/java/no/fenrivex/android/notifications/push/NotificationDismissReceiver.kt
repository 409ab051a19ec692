/*
 * Handles broadcasts sent when notifications are dismissed, and clears the matching stored push
 * messages in the background. A single-clear intent carries a reference id and a type, while a
 * clear-all intent carries a type and optionally an array of ids. The repository calls are
 * launched on GlobalScope, so they are not tied to this receiver, and any failure goes to an empty
 * exception handler. Nothing happens unless the type passes isNewNotificationType.
 */
package no.fenrivex.android.notifications.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.fenrivex.android.notifications.push.notificationtypes.NotificationMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class NotificationDismissReceiver : BroadcastReceiver(), KoinComponent {

    private val pushMessageRepository: PushMessageRepository by inject()

    /**
     * Swallows every exception from the launched clears, so failures are neither reported nor
     * passed on to default uncaught-exception handling.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("KEY_CLEAR_SINGLE_NOTIFICATION")) {
            val referenceId = intent.getStringExtra("KEY_CLEAR_SINGLE_NOTIFICATION")
            // type is null when the type extra is missing, and also whenever fromString returns
            // null for the given string.
            val type = intent.getStringExtra("KEY_NOTIFICATION_TYPE")?.let { NotificationType.fromString(it) }
            if (referenceId != null && type.isNewNotificationType()) {
                when (type) {
                    NotificationType.FINNBOX -> {
                        GlobalScope.launch(exceptionHandler) {
                            pushMessageRepository.clearConversationById(referenceId)
                        }
                    }
                    else -> {
                        GlobalScope.launch(exceptionHandler) {
                            pushMessageRepository.clearById(referenceId)
                        }
                    }
                }
            }
        } else if (intent.getBooleanExtra("KEY_CLEAR_ALL_NOTIFICATIONS", false)) {
            intent.getStringExtra("KEY_NOTIFICATION_TYPE")?.let { type ->
                val enum = NotificationType.fromString(type)
                if (enum != null) {
                    val idList = intent.getStringArrayExtra("KEY_CLEAR_ALL_NOTIFICATIONS_IDS")?.toList()
                    if (enum.isNewNotificationType()) {
                        // Ongoing notifications for the type are cleared synchronously in
                        // onReceive, before any stored messages, whether or not ids were sent.
                        get<NotificationMapper>()
                            .invoke(enum)
                            .clearOngoingNotifications()

                        // With an id list only those entries are cleared; without one, everything
                        // stored for the type is cleared.
                        if (idList != null) {
                            when (enum) {
                                NotificationType.FINNBOX -> {
                                    GlobalScope.launch(exceptionHandler) {
                                        pushMessageRepository.clearConversationsByIds(idList)
                                    }
                                }
                                else -> {
                                    GlobalScope.launch(exceptionHandler) {
                                        pushMessageRepository.clearByIds(idList.toList())
                                    }
                                }
                            }
                        } else {
                            GlobalScope.launch(exceptionHandler) {
                                pushMessageRepository.clearByType(enum)
                            }
                        }
                    }
                }
            }
        }
    }
}
