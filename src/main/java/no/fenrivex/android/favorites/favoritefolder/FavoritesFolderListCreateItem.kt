/*
 * Composes the list row that offers a new folder, with its label taken from a string resource.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.favorites.R

private class FavoritesFolderListCreateItem(private val viewModel: FavoritesFolderViewModel) {
    @Composable
    fun invoke(it: LazyItemScope) {
        // A new FavoritesFolderListCreateItemClick is built on each composition, and clicking it
        // asks the view model to show the create-folder dialog.
        CreateItemView(
            stringResource(id = R.string.favorites_create_new_folder_text),
            onClick = FavoritesFolderListCreateItemClick(viewModel),
        )
    }
}
