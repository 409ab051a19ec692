/*
 * Click callback for the create row; it opens the create-folder dialog.
 */
package no.fenrivex.android.favorites.favoritefolder

internal class FavoritesFolderListCreateItemClick(private val viewModel: FavoritesFolderViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showCreateNewFolderDialog()
    }
}
