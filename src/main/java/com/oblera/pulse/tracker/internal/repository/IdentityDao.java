package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public abstract class IdentityDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void add(@NonNull Identity identity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(@NonNull Identity identity);

    @Nullable
    @Query("SELECT * FROM Identity WHERE _id = :changeId")
    public abstract Identity get(long changeId);

    /** The newest identity, ready or not. */
    @Nullable
    @Query("SELECT * FROM Identity ORDER BY _id DESC LIMIT 1")
    public abstract Identity getLast();

    /** The newest identity that the identity service has answered for. */
    @Nullable
    @Query("SELECT * FROM Identity WHERE `ready` = 1 ORDER BY _id DESC LIMIT 1")
    public abstract Identity getLastReady();

    /** The oldest identity still waiting for the identity service. */
    @Nullable
    @Query("SELECT * FROM Identity WHERE `ready` = 0 ORDER BY _id ASC LIMIT 1")
    public abstract Identity getOldestNotReady();
}
