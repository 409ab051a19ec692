package no.fenrivex.favorites.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One item in one folder. The same item can stand in several folders.
 */
@Entity(tableName = "favorites", primaryKeys = ["itemId", "folderId"])
data class RoomFavorite(
    val itemId: Long,
    val itemType: String,
    val folderId: Long,
)

@Entity(tableName = "favorite_folders")
data class RoomFavoriteFolder(
    @PrimaryKey
    val id: Long,
    val name: String,
    @ColumnInfo(name = "lastFavoriteAddedDate")
    val lastUsedAt: Long? = null,
    val imageUrl: String? = null,
    val isDefault: Boolean = false,
)
