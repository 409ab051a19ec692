/*
 * A suspend action that ignores its coroutine scope argument and asks the view model to hide the
 * create-folder dialog.
 */
package no.fenrivex.android.favorites.favoritefolder

import kotlinx.coroutines.CoroutineScope

internal class FavoritesFolderListHideDialogAction(private val viewModel: FavoritesFolderViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.hideCreateNewFolderDialog()
    }
}
