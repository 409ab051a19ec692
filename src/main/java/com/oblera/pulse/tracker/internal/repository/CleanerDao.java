/*
 * Trims the Event and Identity tables down to caller-given row limits by repeatedly deleting the
 * lowest-_id rows in batches of 100, with a 10 ms pause between batches. clean trims identities
 * first, then events, and logs any exception, including an interrupted pause, instead of passing
 * it on.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

@Dao
public abstract class CleanerDao {
    /**
     * Rows removed per delete, so a table can end up to 99 rows under its limit: with a limit of
     * 250 and 430 rows, the count goes 430, 330, 230 and the loop then stops.
     */
    private static final int DEFAULT_BATCH_SIZE = 100;
    private static final long BATCH_PAUSE_MS = 10;

    /**
     * The event limit comes first in the signature, but identities are trimmed first, and the
     * event count is read only after all identity batches have finished.
     */
    @Transaction
    public void clean(int nrEvents, int nrIdentities) {
        try {
            cleanIdentities(nrIdentities);
            cleanEvents(nrEvents);
        } catch (Exception e) {
            Log.e("CleanerDao", "Failed to clean database", e);
        }
    }

    private void cleanIdentities(int nrIdentities) throws InterruptedException {
        // Clean identities
        int currentIdentities = getIdentityCount();
        while (currentIdentities > nrIdentities) {
            int deletedInBatch = deleteIdentityBatch(DEFAULT_BATCH_SIZE);
            // A batch that deletes nothing ends the loop, so a running count that no longer
            // matches the table cannot spin forever.
            if (deletedInBatch == 0) break;
            // The running count is kept locally from the deleted-row totals rather than re-queried
            // after each batch.
            currentIdentities -= deletedInBatch;
            Thread.sleep(BATCH_PAUSE_MS);
        }
    }

    private void cleanEvents(int nrEvents) throws InterruptedException {
        // Clean events
        int currentEvents = getEventCount();
        while (currentEvents > nrEvents) {
            int deletedInBatch = deleteEventBatch(DEFAULT_BATCH_SIZE);
            if (deletedInBatch == 0) break;
            currentEvents -= deletedInBatch;
            Thread.sleep(BATCH_PAUSE_MS);
        }
    }

    /**
     * Deletes the oldest events first, taking the lowest _id values up to the bound batch size.
     */
    @Query("DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY _id ASC LIMIT :batchSize)")
    public abstract int deleteEventBatch(int batchSize);

    @Query("DELETE FROM Identity WHERE _id IN (SELECT _id FROM Identity ORDER BY _id ASC LIMIT :batchSize)")
    public abstract int deleteIdentityBatch(int batchSize);

    @Query("SELECT COUNT(*) FROM Event")
    public abstract int getEventCount();

    @Query("SELECT COUNT(*) FROM Identity")
    public abstract int getIdentityCount();
}
