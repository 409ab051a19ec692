/*
 * Keeps an on-device SQLite database for a set of app tables, built on SQLiteOpenHelper, which
 * calls onCreate for a new file, onUpgrade when the stored version is below DATABASE_VERSION and
 * onDowngrade when it is above. onCreate and clear both go through createTables, and clear first
 * runs dropTables, so a reset leaves exactly the seven tables createTables makes. onUpgrade tests
 * the stored version against a chain of checks, each dropping or rebuilding the tables tied to
 * that starting version, and one step rewrites the push data column from SMILE to plain JSON.
 * dropTable swallows SQLite errors, so dropping a table that is absent does not stop an upgrade.
 */
package no.fenrivex.dbcommon

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLog
import java.util.Locale
import no.fenrivex.json.SmileConverter

/**
 * The schema text for every table lives in the companion object; the helper opens the file named
 * by DATABASE_NAME unless the test constructor supplies another name.
 */
class DbHelper : SQLiteOpenHelper {

    /**
     * Opens the app database at DATABASE_VERSION, and that number decides whether onCreate,
     * onUpgrade or onDowngrade runs on first access.
     */
    constructor(context: Context?) : super(context, DATABASE_NAME, null, DATABASE_VERSION)

    /**
     * Lets tests pick the file name and version, so an upgrade from an old version can run against
     * a separate database.
     */
    @VisibleForTesting
    constructor(context: Context?, name: String?, version: Int) : super(context, name, null, version)

    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
    }

    /**
     * Each check below tests only oldVersion, not the version reached so far, so only the steps
     * for the starting version run, plus the final block that every start from 14 to 44 reaches.
     * For example, an upgrade from 35 runs only the SMILE conversion and then the favorites and
     * savedsearches rebuild.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        NmpLog.i(this, "Upgrading db from $oldVersion to $newVersion")

        // delete database data
        if (oldVersion < 14) {
            // Versions below 14 are rebuilt from scratch, and the return skips every later step
            // since createTables has already made the current schema.
            dropTables(db)
            createTables(db)
            return
        } else if (oldVersion >= 14 && oldVersion < 16) {
            dropTable(db, "favourites")
            dropTable(db, "favourites_folders")
            db.execSQL(FAVOURITES_TABLE_CREATE)
            db.execSQL(FAVOURITES_FOLDERS_TABLE_CREATE)
        }

        if (oldVersion in 16..18) {
            dropTable(db, "markets")
        }

        if (oldVersion >= 19 && oldVersion < 22) {
            dropTable(db, "last_searches")
            db.execSQL(LAST_SEARCH_TABLE_CREATE)
        }

        if (oldVersion >= 22 && oldVersion < 25) {
            dropTable(db, "push")
            db.execSQL(PUSH_TABLE_CREATE)
        }

        if (oldVersion >= 25 && oldVersion < 27) {
            dropTable(db, "stream")
        }

        if (oldVersion == 27) {
            dropTable(db, "messages")
        }

        if (oldVersion in 28..29) {
            // Fills seen with the current time in milliseconds only for rows where it is null;
            // Locale.US keeps the digits that replace %d in ASCII.
            db.execSQL(String.format(Locale.US, PUSH_TABLE_SET_SEEN_FIELD, System.currentTimeMillis()))
        }

        if (oldVersion in 30..31) {
            dropTable(db, "discover")
        }

        if (oldVersion == 32) {
            dropTable(db, "last_seen_ads")
        }

        if (oldVersion in 33..34) {
            dropTable(db, "marke1tclicks")
            db.execSQL(MARKET_CLICKS_TABLE_CREATE)
        }

        // Store data column as JSON string instead of BLOB
        if (oldVersion == 35) {
            // Only an upgrade that starts at exactly 35 converts the existing rows.
            convertSmileToJsonString(db, "push", "data")
        }

        if (oldVersion == 36) {
            dropTable(db, "myads_filter")
        }

        // Drops both the older favourites spelling and the current favorites tables before
        // recreating the current pair.
        if (oldVersion == 37) {
            dropTable(db, "favourites")
            dropTable(db, "favourites_folders")

            dropTable(db, "favorites")
            dropTable(db, "favorite_folders")
            db.execSQL(FAVORITES_TABLE_CREATE)
            db.execSQL(FAVORITE_FOLDERS_TABLE_CREATE)
        }

        if (oldVersion == 38) {
            dropTable(db, "last_global_searches")
            dropTable(db, "last_searches")
            dropTable(db, "marke1tclicks")

            dropTable(db, "notification_center")
            db.execSQL(NOTIFICATION_CENTER_TABLE_CREATE)
        }

        if (oldVersion in 39..40) {
            dropTable(db, "notifications_day_stream")
            dropTable(db, "notifications_chronological_stream")

            db.execSQL(NOTIFICATIONS_DAY_STREAM_TABLE_CREATE)
            db.execSQL(NOTIFICATIONS_CHRONOLOGICAL_STREAM_TABLE_CREATE)
        }
        // Runs for every start from 14 to 44, since below 14 returned earlier, so favorites and
        // savedsearches always end up recreated empty; a start at 37 creates favorites twice, once
        // above and once here.
        if (oldVersion < 45) {
            dropTable(db, "favorites")
            db.execSQL(FAVORITES_TABLE_CREATE)
            dropTable(db, "savedsearches")
            db.execSQL(SAVEDSEARCHES_TABLE_CREATE)
        }
    }

    /**
     * A stored version higher than DATABASE_VERSION resets the whole database instead of migrating
     * down.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        clear(db)
    }

    /**
     * Convert data column in given table with SMILE encoded JSON to plain encoded JSON
     */
    fun convertSmileToJsonString(db: SQLiteDatabase, table: String, columnName: String) {
        // The transaction lets a failure in the converter or in an update roll back every row,
        // because setTransactionSuccessful is reached only after the loop ends.
        db.beginTransaction()
        try {
            db.rawQuery("SELECT _id, $columnName FROM $table", null).use { cursor ->
                val index = cursor.getColumnIndex(columnName)
                // One ContentValues is reused; each put replaces the single column entry before
                // the next update.
                val values = ContentValues()

                while (cursor.moveToNext()) {
                    val smileAsByteArray = cursor.getBlob(index)
                    // The SMILE blob is decoded to a JSON string whose bytes are written back into
                    // the same column, so the stored value stays a byte array.
                    val value = SmileConverter.smileToPlainJson(smileAsByteArray).toByteArray()
                    values.put(columnName, value)

                    // Column 0 is _id from the SELECT above, bound as the argument so each update
                    // touches one row.
                    db.updateWithOnConflict(table, values, "_id=?", arrayOf(cursor.getLong(0).toString()), SQLiteDatabase.CONFLICT_REPLACE)
                }
                db.setTransactionSuccessful()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Drops eighteen table names in one transaction, current and retired alike; names that were
     * never created fail silently inside dropTable.
     */
    private fun dropTables(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            dropTable(db, "favourites_folders")
            dropTable(db, "favourites")
            dropTable(db, "favorite_folders")
            dropTable(db, "favorites")
            dropTable(db, "last_searches")
            dropTable(db, "stream")
            dropTable(db, "last_global_searches")
            dropTable(db, "last_seen_ads")
            dropTable(db, "savedsearches")
            dropTable(db, "markets")

            dropTable(db, "push")
            dropTable(db, "discover")
            dropTable(db, "messages")
            dropTable(db, "myads_filter")
            dropTable(db, "marke1tclicks")

            dropTable(db, "notification_center")
            dropTable(db, "notifications_day_stream")
            dropTable(db, "notifications_chronological_stream")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Creates the seven tables of the current schema in one transaction, so an error leaves none
     * of them half-made.
     */
    private fun createTables(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            db.execSQL(FAVORITES_TABLE_CREATE)
            db.execSQL(FAVORITE_FOLDERS_TABLE_CREATE)
            db.execSQL(SAVEDSEARCHES_TABLE_CREATE)
            db.execSQL(PUSH_TABLE_CREATE)
            db.execSQL(NOTIFICATION_CENTER_TABLE_CREATE)
            db.execSQL(NOTIFICATIONS_DAY_STREAM_TABLE_CREATE)
            db.execSQL(NOTIFICATIONS_CHRONOLOGICAL_STREAM_TABLE_CREATE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Any SQLiteException, such as one for a missing table, is ignored so the calling step goes
     * on.
     */
    private fun dropTable(db: SQLiteDatabase, table: String) {
        try {
            db.execSQL("DROP TABLE $table")
        } catch (ignored: SQLiteException) {
        }
    }

    fun clear(db: SQLiteDatabase?) {
        // A null argument falls back to writableDatabase, which opens the database and may run
        // onCreate or onUpgrade before the reset.
        val database = db ?: writableDatabase
        dropTables(database)
        createTables(database)
    }

    companion object {

        private const val DATABASE_NAME = "finndb"
        /**
         * Raising this number makes the next open call onUpgrade with the stored version as
         * oldVersion.
         */
        const val DATABASE_VERSION = 45

        private const val FAVOURITES_TABLE_CREATE =
                "CREATE TABLE favourites (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "adid LONG, " +
                        "folderid LONG, " +
                        "FOREIGN KEY(folderid) REFERENCES favourites_folders(_id)" +
                        ");"

        private const val FAVOURITES_FOLDERS_TABLE_CREATE =
                "CREATE TABLE favourites_folders (" +
                        "_id LONG PRIMARY KEY, " +
                        "name TEXT" +
                        ");"

        /**
         * Current favorites table, keyed by item id and type, with folder rows held in
         * favorite_folders.
         */
        private const val FAVORITES_TABLE_CREATE =
                "CREATE TABLE favorites (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "itemid LONG, " +
                        "itemtype TEXT, " +
                        "folderid LONG, " +
                        "FOREIGN KEY(folderid) REFERENCES favorite_folders(_id)" +
                        ");"

        private const val FAVORITE_FOLDERS_TABLE_CREATE =
                "CREATE TABLE favorite_folders (" +
                        "_id LONG PRIMARY KEY, " +
                        "name TEXT, " +
                        "imageurl TEXT, " +
                        "ordervalue LONG" +
                        ");"

        private const val SAVEDSEARCHES_TABLE_CREATE =
                "CREATE TABLE savedsearches (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "storedid LONG UNIQUE, " +
                        "title TEXT, " +
                        "searchkey TEXT, " +
                        "notifications BLOB, " +
                        "vertical TEXT, " +
                        "verticalDescription TEXT, " +
                        "params BLOB" +
                        ");"

        private const val LAST_SEARCH_TABLE_CREATE =
                "CREATE TABLE last_searches (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "label TEXT, " +
                        "filterurl TEXT, " +
                        "searchurl TEXT, " +
                        "poiurl TEXT, " +
                        "searchid TEXT" +
                        ");"

        private const val PUSH_TABLE_CREATE =
                "CREATE TABLE push (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "key TEXT UNIQUE, " +
                        "timestamp LONG, " +
                        "seen LONG, " +
                        "data BLOB" +
                        ");"
        /**
         * A format pattern rather than plain SQL; %d must be filled with String.format before
         * execSQL.
         */
        private const val PUSH_TABLE_SET_SEEN_FIELD = "UPDATE push SET seen = %d WHERE seen IS NULL;"

        private const val MARKET_CLICKS_TABLE_CREATE =
                "CREATE TABLE marke1tclicks (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "marketid TEXT, " +
                        "timestamp LONG" +
                        ");"

        private const val NOTIFICATION_CENTER_TABLE_CREATE =
                "CREATE TABLE notification_center (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "searchNotifications BLOB, " +
                        "personalNotifications BLOB" +
                        ");"

        private const val NOTIFICATIONS_DAY_STREAM_TABLE_CREATE =
                "CREATE TABLE notifications_day_stream (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "searchNotifications BLOB, " +
                        "personalNotifications BLOB" +
                        ");"
        private const val NOTIFICATIONS_CHRONOLOGICAL_STREAM_TABLE_CREATE =
                "CREATE TABLE notifications_chronological_stream (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "searchNotifications BLOB, " +
                        "personalNotifications BLOB" +
                        ");"
    }
}
