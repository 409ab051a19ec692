/*
 * Cancels one shown push notification and clears its stored message, catching any failure and
 * reporting it instead of throwing it to the caller.
 */
package no.fenrivex.android.notifications.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import arrow.core.Either
import no.fenrivex.android.util.crashes.IAssertUtils

class ClearPushMessageUseCase(
    private val context: Context,
    private val pushMessageRepository: PushMessageRepository,
    private val assertUtils: IAssertUtils
) {

    suspend operator fun invoke(notificationType: NotificationType, referenceId: String, notificationId: Int) {
        val result = Either.catch {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // referenceId is used as the notification tag, so the cancel only removes a
            // notification posted with this same tag and id.
            notificationManagerCompat.cancel(referenceId, notificationId)
            when (notificationType) {
                // FINNBOX messages are cleared per conversation; every other type is cleared by
                // its own reference id.
                NotificationType.FINNBOX -> pushMessageRepository.clearConversationById(referenceId)
                else -> pushMessageRepository.clearById(referenceId)
            }
        }
        if (result.isLeft()) {
            assertUtils.sendException((result as Either.Left).value)
        }
    }
}
