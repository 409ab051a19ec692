/*
 * Room database at schema version 1 with the push_messages table, exposing its DAO.
 */
package no.fenrivex.android.notifications.push

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    version = 1,
    entities = [PushMessageDb::class],
)
public abstract class PushMessageDatabase: RoomDatabase() {
    public abstract fun pushMessageDao(): PushMessageDao
}
