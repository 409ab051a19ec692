/*
 * Moves the schema from version 7 to 8 by rebuilding the Identity table. It creates a new table
 * with the target columns, copies every row across, drops the old table and renames the new one
 * into its place.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration7To8 extends Migration {
    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `Identity_new` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`change_type` INTEGER NOT NULL, " +
            "`environment_id` TEXT, " +
            "`user_id` TEXT, " +
            "`ad_id` TEXT, " +
            "`jwe_token` TEXT, " +
            "`do_tracking_app` INTEGER NOT NULL, " +
            "`do_tracking_cis` INTEGER NOT NULL, " +
            "`ready` INTEGER NOT NULL," +
            "`ppid` TEXT, " +
            "`refresh_after` TEXT " +
            ")");
        // SELECT * copies by column position, so the old Identity table must have these eleven
        // columns in this exact order. The copy must run before the drop.
        database.execSQL("INSERT INTO `Identity_new` SELECT * FROM `Identity`");
        database.execSQL("DROP TABLE `Identity`");
        database.execSQL("ALTER TABLE `Identity_new` RENAME TO `Identity`");
    }
}
