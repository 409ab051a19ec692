/*
 * Gives Room access to two tables: favorites (itemId, itemType, folderId) and favorite_folders.
 * Single queries and deletes are abstract, and the open @Transaction methods combine them so each
 * sync step is written as a whole. update writes the folders from the service, deleteFoldersNotIn
 * drops folders it no longer lists, updateAllFavorites swaps in the full favorite list, and
 * deleteAll empties both tables. Flow and Observable reads run again whenever their table changes.
 */
package no.fenrivex.favorites.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * Local copy of the user's favorites and folders, kept in step with the favorites service by
 * FavoritesQueryHandler.
 */
@Dao
abstract class FavoritesDao {

    /**
     * On a key clash the old row is replaced, so the insert does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun addFavorite(favorite: RoomFavorite)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun addFavorites(favorites: List<RoomFavorite>)

    /**
     * Removes the item from one folder only. Rows for the same item in other folders stay, and
     * isFavorite keeps returning true for it.
     */
    @Query("DELETE FROM favorites WHERE itemId = :itemId AND folderId = :folderId")
    abstract suspend fun deleteFavorite(itemId: Long, folderId: Long)

    @Query("DELETE FROM favorites")
    abstract suspend fun deleteAllFavorites()

    @Query("SELECT * FROM favorites")
    abstract fun getFavoriteItems(): Flow<List<RoomFavorite>>

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE itemId = :itemId)")
    abstract fun isFavorite(itemId: Long): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE itemId = :itemId AND folderId = :folderId)")
    abstract suspend fun isFavoriteInFolder(itemId: Long, folderId: Long): Boolean

    @Query("SELECT itemId FROM favorites WHERE folderId = :folderId")
    abstract fun getFavoritesByFolderId(folderId: Long): Observable<List<Long>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun addFolder(folder: RoomFavoriteFolder)

    /**
     * getFolder throws when no row has this id, whereas findFolder returns null instead.
     */
    @Query("SELECT * FROM favorite_folders WHERE id = :folderId")
    abstract suspend fun getFolder(folderId: Long): RoomFavoriteFolder

    @Query("SELECT * FROM favorite_folders WHERE id = :folderId")
    abstract suspend fun findFolder(folderId: Long): RoomFavoriteFolder?

    @Query("SELECT * FROM favorite_folders")
    abstract fun allFolders(): Flow<List<RoomFavoriteFolder>>

    /**
     * Leaves the folder's favorites behind; deleteFolder removes those as well.
     */
    @Query("DELETE FROM favorite_folders WHERE id = :folderId")
    abstract suspend fun deleteFolderOnly(folderId: Long)

    @Query("DELETE FROM favorites WHERE folderId = :folderId")
    abstract suspend fun deleteFavoritesInFolder(folderId: Long)

    @Query("DELETE FROM favorite_folders WHERE id NOT IN (:folderIds)")
    abstract suspend fun deleteFoldersOnlyNotIn(folderIds: List<Long>)

    @Query("DELETE FROM favorites WHERE folderId NOT IN (:folderIds)")
    abstract suspend fun deleteFavoritesNotIn(folderIds: List<Long>)

    @Query("DELETE FROM favorite_folders")
    abstract suspend fun deleteAllFolders()

    /**
     * Removes a folder and the favorites in it.
     */
    @Transaction
    open suspend fun deleteFolder(folderId: Long) {
        // Both deletes share one transaction, so a failure in either leaves the folder and its
        // favorites as they were.
        deleteFavoritesInFolder(folderId)
        deleteFolderOnly(folderId)
    }

    /**
     * Removes every folder, and its favorites, whose id is not in folderIds.
     */
    @Transaction
    open suspend fun deleteFoldersNotIn(folderIds: List<Long>) {
        deleteFavoritesNotIn(folderIds)
        deleteFoldersOnlyNotIn(folderIds)
    }

    /**
     * Writes the folders from the service. The time a favorite was last added is kept from the
     * local row, since the service list does not carry it.
     */
    @Transaction
    open suspend fun update(folders: List<FavoritesFolderData>) {
        // Folders that are missing from the list are left untouched here; deleteFoldersNotIn
        // removes them. Each lookup runs before addFolder because the replacing insert would
        // otherwise write null into that column.
        folders.forEach { folder ->
            addFolder(
                RoomFavoriteFolder(
                    id = folder.folderid,
                    name = folder.name,
                    lastUsedAt = findFolder(folder.folderid)?.lastUsedAt,
                    imageUrl = folder.image,
                    isDefault = folder.defaultFolder,
                )
            )
        }
    }

    /**
     * Replaces all local favorites with the service's list.
     */
    @Transaction
    open suspend fun updateAllFavorites(items: List<ToggleFavoriteItem>) {
        // Runs in one transaction, so a failed insert restores the old rows. An empty items list
        // leaves the table empty.
        deleteAllFavorites()
        addFavorites(items.map { RoomFavorite(it.itemId, it.type, it.folderId) })
    }

    @Transaction
    open suspend fun deleteAll() {
        deleteAllFavorites()
        deleteAllFolders()
    }
}
