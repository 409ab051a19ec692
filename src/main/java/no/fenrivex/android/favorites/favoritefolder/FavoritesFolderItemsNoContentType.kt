/*
 * A content-type function that returns null for every folder, so all rows share one type.
 */
package no.fenrivex.android.favorites.favoritefolder

import no.fenrivex.favorites.data.FavoritesFolderData

internal object FavoritesFolderItemsNoContentType : (FavoritesFolderData) -> Nothing? {
    override fun invoke(item: FavoritesFolderData): Nothing? = null
}
