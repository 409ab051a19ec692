/*
 * Declares Room queries for the Event table: reading events by identity, inserting, updating and
 * deleting them. insert picks one of two paths: a new event with no id and no identity is attached
 * to the newest Identity by SQL, and any other event is written as-is with REPLACE.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@SuppressWarnings("UnusedReturnValue")
@Dao
public abstract class EventDao {

    /**
     * Returns at most 100 of the identity's events, oldest _id first.
     */
    @NonNull
    @Query("SELECT * FROM Event WHERE identity_ref = :identity ORDER BY _id ASC LIMIT 100")
    public abstract List<Event> getEventsForIdentity(long identity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEvent(@NonNull Event event);

    /**
     * Links the new event to the Identity with the highest _id; if the Identity table is empty,
     * the subquery gives NULL for identity_ref.
     */
    @Query("INSERT INTO `Event` (`body`, `ready`, `identity_ref`) VALUES (:body, :ready, (SELECT `_id` FROM `Identity` ORDER BY `_id` DESC LIMIT 1))")
    @Transaction
    public abstract void insertBody(@NonNull String body, int ready);

    public void insert(@NonNull Event event) throws SQLiteConstraintException {
        // Only an event whose identity and id are both 0 takes the body-only path; one with either
        // field set keeps its own values through insertEvent.
        if (event.identity == 0L && event.id == 0L) {
            // The ready flag is stored as the integer 1 or 0.
            insertBody(event.body, event.isReady ? 1 : 0);
        } else {
            // REPLACE means an event whose id matches an existing row overwrites that row instead
            // of failing.
            insertEvent(event);
        }
    }
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(@NonNull List<Event> events);

    @Query("DELETE FROM Event WHERE identity_ref = :identity")
    public abstract void deleteEventsForIdentity(long identity);

    @Nullable
    @Query("SELECT * FROM Event ORDER BY _id ASC LIMIT 1")
    public abstract Event getOldest();

    @Delete
    public abstract void delete(@NonNull List<Event> event);

    @Delete
    public abstract void delete(@NonNull Event event);
}
