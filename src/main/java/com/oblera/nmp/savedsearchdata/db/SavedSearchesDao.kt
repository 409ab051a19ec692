/*
 * Declares the operations on the saved_searches table that SavedSearchesDao_Impl carries out. Each
 * one returns an Rx type whose database work runs when it is subscribed.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The saved searches kept on the device, newest first.
 */
@Dao
abstract class SavedSearchesDao {
    @Query("SELECT * FROM saved_searches WHERE id = :id")
    abstract fun getSavedSearch(id: Long): Single<SavedSearchDb>

    @Query("SELECT * FROM saved_searches ORDER BY created DESC")
    abstract fun getSavedSearches(): Flowable<List<SavedSearchDb>>

    /**
     * REPLACE means a row that clashes with an existing one on a unique key overwrites it instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(savedSearch: SavedSearchDb): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(savedSearches: List<SavedSearchDb>): Completable

    @Query("DELETE FROM saved_searches WHERE id = :id")
    abstract fun deleteSavedSearch(id: Long): Completable

    /**
     * clearAndInsert runs this before insertAll, in two separate transactions. A getSavedSearches
     * subscriber can therefore see an empty list between them, and if the delete fails the insert
     * never starts.
     */
    @Query("DELETE FROM saved_searches")
    abstract fun deleteAllSavedSearchesCompletable(): Completable

    /**
     * Replaces every stored search with the given ones.
     */
    open fun clearAndInsert(savedSearches: List<SavedSearchDb>): Completable =
        deleteAllSavedSearchesCompletable().andThen(insertAll(savedSearches))
}
