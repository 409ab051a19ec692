/*
 * Room database of saved searches at schema version 1, with no exported schema;
 * SavedSearchConverters converts the fields of SavedSearchDb that need it.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb

@Database(entities = [SavedSearchDb::class], version = 1, exportSchema = false)
@TypeConverters(SavedSearchConverters::class)
abstract class SavedSearchesDatabase : RoomDatabase() {
    abstract fun savedSearchesDao(): SavedSearchesDao
}
