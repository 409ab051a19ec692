/*
 * Defines the Room database that stores message drafts and the factory that opens it.
 */
package no.fenrivex.nmpmessaging.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity

@Database(
    version = 1,
    entities = [MessageDraftEntity::class],
)
abstract class MessagingDatabase : RoomDatabase() {
    abstract fun messageDraftDao(): MessageDraftDao

    companion object {
        private const val DATABASE_NAME = "messaging.db"

        /**
         * Because of fallbackToDestructiveMigration, raising the version without a migration drops
         * and recreates the tables, losing saved drafts.
         */
        fun createDatabase(context: Context): MessagingDatabase =
            Room.databaseBuilder(context, MessagingDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
    }
}
