/*
 * Reads and writes rows of the message_draft table through Room, keyed by conversation_id; a write
 * replaces any row with the same id.
 */
package no.fenrivex.nmpmessaging.data.draft

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageDraftDao {

    @Query("SELECT * FROM message_draft WHERE conversation_id = :id")
    fun getDraft(id: String): MessageDraftEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setDraft(draft: MessageDraftEntity)
}
