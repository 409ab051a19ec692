package no.fenrivex.android.notifications.push

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage

/**
 * The push messages received and not yet seen, kept until the user opens or dismisses them.
 */
class PushMessageRepository(
    private val pushMessageDao: PushMessageDao,
) {

    suspend fun insert(pushMessage: PushMessageDb) {
        pushMessageDao.insert(pushMessage)
    }

    /**
     * Oldest first. Rows that can't be mapped back to a message are left out.
     */
    fun getLatestUnseen(notificationType: NotificationType): Flow<List<PushMessage>> =
        pushMessageDao.getByType(notificationType).map { rows ->
            rows.mapNotNull { mapFromDatabaseToUI(it).getOrNull() }
        }

    suspend fun clearById(referenceId: String) {
        pushMessageDao.deleteById(referenceId)
    }

    suspend fun clearByIds(referenceIds: List<String>) {
        pushMessageDao.deleteByIds(referenceIds)
    }

    suspend fun clearConversationById(conversationId: String) {
        pushMessageDao.deleteByConversationId(conversationId)
    }

    suspend fun clearConversationsByIds(conversationIds: List<String>) {
        pushMessageDao.deleteByConversationIds(conversationIds)
    }

    suspend fun clearByType(notificationType: NotificationType) {
        pushMessageDao.deleteByType(notificationType)
    }

    suspend fun clearAll() {
        pushMessageDao.deleteAll()
    }
}
