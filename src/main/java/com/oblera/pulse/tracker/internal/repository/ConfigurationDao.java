package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public abstract class ConfigurationDao {

    /** Stores the configuration, replacing the single row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(@NonNull Configuration configuration);

    /** The stored configuration, or null before the first one was fetched. */
    @Nullable
    @Query("SELECT * FROM `Configuration` LIMIT 1")
    public abstract Configuration get();
}
