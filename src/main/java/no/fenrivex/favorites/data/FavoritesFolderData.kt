package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A favorites folder as the favorites service lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoritesFolderData(
    @JsonProperty("folderid")
    val folderid: Long,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("num")
    val num: Int = 0,
    @JsonProperty("image")
    val image: String? = null,
    @JsonProperty("defaultFolder")
    val defaultFolder: Boolean = false,
    @JsonProperty("shareid")
    val shareid: String? = null,
)

/**
 * A folder as the app shows it from the local database.
 */
data class FavoriteFolder(
    val id: Long,
    val name: String,
    val imageUrl: String?,
)

/**
 * One favorite: the item, its type and the folder it is in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ToggleFavoriteItem(
    @JsonProperty("itemId")
    val itemId: Long,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("folderId")
    val folderId: Long,
)

/**
 * Every favorite of the user, without details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoritesMinimal(
    @JsonProperty("items")
    val items: List<ToggleFavoriteItem> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteFolderCreateResponse(
    @JsonProperty("folderid")
    val folderid: Long,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteFolderShareResponse(
    @JsonProperty("shareId")
    val shareId: String,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteCount(
    @JsonProperty("counter")
    val counter: Long,
)

data class FavoriteFolderDeleteRequest(
    @JsonProperty("folders")
    val folders: List<Long>,
)

data class FavoritesDeleteBodyRequest(
    @JsonProperty("items")
    val items: List<FavoriteItemDetails>,
)

/**
 * One item to delete from a folder.
 */
data class FavoriteItemDetails(
    @JsonProperty("finnkode")
    val finnkode: Long,
    @JsonProperty("type")
    val type: String,
) {
    val itemId: Long
        @JsonIgnore get() = finnkode
}

data class FavoriteCreateCommentRequest(
    @JsonProperty("comment")
    val comment: String,
)
