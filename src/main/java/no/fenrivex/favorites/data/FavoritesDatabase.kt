/*
 * Room database with tables for favorites and favorite folders, at schema version 1, exposing one
 * DAO.
 */
package no.fenrivex.favorites.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [RoomFavorite::class, RoomFavoriteFolder::class], version = 1, exportSchema = false)
abstract class FavoritesDatabase : RoomDatabase() {
    abstract fun favoritesDao(): FavoritesDao
}
