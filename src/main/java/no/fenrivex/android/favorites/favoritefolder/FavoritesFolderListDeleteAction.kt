/*
 * Delete callback bound to one folder; invoking it passes that folder's id to the view model's
 * deletion handler.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import no.fenrivex.favorites.data.FavoritesFolderData

internal class FavoritesFolderListDeleteAction(
    private val viewModel: FavoritesFolderViewModel,
    private val context: Context,
    private val folder: FavoritesFolderData,
) : () -> Unit {
    override fun invoke() {
        viewModel.handleItemDeletion(folder.folderid)
    }
}
