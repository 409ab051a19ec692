/*
 * Click callback bound to one folder that forwards the click, with the context, to the view model.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.favorites.data.FavoritesFolderData

internal class FavoritesFolderListFolderClick(
    private val scope: CoroutineScope,
    private val viewModel: FavoritesFolderViewModel,
    private val context: Context,
    private val folder: FavoritesFolderData,
) : () -> Unit {
    override fun invoke() {
        // The work runs in the supplied scope, so invoke returns without waiting, and cancelling
        // that scope stops it.
        scope.launch {
            viewModel.onFolderClicked(context, folder)
        }
    }
}
