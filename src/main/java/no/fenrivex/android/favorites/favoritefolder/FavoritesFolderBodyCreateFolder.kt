/*
 * Wraps the view model's create-folder dialog request as a no-argument callback.
 */
package no.fenrivex.android.favorites.favoritefolder

private class FavoritesFolderBodyCreateFolder(private val viewModel: FavoritesFolderViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showCreateNewFolderDialog()
    }
}
