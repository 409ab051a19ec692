/*
 * Turns a per-folder key function into an index lookup over items, so index must be below
 * items.size.
 */
package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.favorites.data.FavoritesFolderData

internal class FavoritesFolderItemsKey(
    private val key: (FavoritesFolderData) -> Any,
    private val items: List<FavoritesFolderData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
