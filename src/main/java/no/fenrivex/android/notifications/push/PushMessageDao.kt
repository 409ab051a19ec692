/*
 * Declares the Room queries over push_messages: one insert, a per-type read as a Flow, and deletes
 * by reference id, conversation id, type or the whole table. The list variants each remove all
 * their ids in a single statement.
 */
package no.fenrivex.android.notifications.push

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PushMessageDao {

    /**
     * A row whose key clashes with a stored one replaces it, so repeated inserts with the same key
     * keep one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pushMessage: PushMessageDb)

    /**
     * Oldest first. The Flow emits again after any change to the table.
     */
    @Query("SELECT * FROM push_messages WHERE notificationType = :notificationType ORDER BY timestamp ASC")
    fun getByType(notificationType: NotificationType): Flow<List<PushMessageDb>>

    @Query("DELETE FROM push_messages WHERE referenceId = :referenceId")
    suspend fun deleteById(referenceId: String)

    @Query("DELETE FROM push_messages WHERE referenceId IN (:referenceIds)")
    suspend fun deleteByIds(referenceIds: List<String>)

    @Query("DELETE FROM push_messages WHERE conversationId = :conversationId")
    suspend fun deleteByConversationId(conversationId: String)

    @Query("DELETE FROM push_messages WHERE conversationId IN (:conversationIds)")
    suspend fun deleteByConversationIds(conversationIds: List<String>)

    @Query("DELETE FROM push_messages WHERE notificationType = :notificationType")
    suspend fun deleteByType(notificationType: NotificationType)

    @Query("DELETE FROM push_messages")
    suspend fun deleteAll()
}
