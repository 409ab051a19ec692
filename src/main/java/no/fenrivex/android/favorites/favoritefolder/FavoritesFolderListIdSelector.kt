/*
 * Maps a folder to its folder id, usable as a stable key for list items.
 */
package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.favorites.data.FavoritesFolderData

private object FavoritesFolderListIdSelector : (FavoritesFolderData) -> Any {
    override fun invoke(folder: FavoritesFolderData): Any {
        return folder.folderid
    }
}
