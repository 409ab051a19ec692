/*
 * Adapts a per-folder content-type function to the index-based form by looking the folder up in
 * items.
 */
package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.favorites.data.FavoritesFolderData

internal class FavoritesFolderItemsContentType(
    private val contentType: (FavoritesFolderData) -> Any?,
    private val items: List<FavoritesFolderData>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
