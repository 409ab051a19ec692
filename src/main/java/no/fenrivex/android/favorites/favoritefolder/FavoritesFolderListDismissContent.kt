package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.material.DismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class FavoritesFolderListDismissContent(private val showConfirmDelete: MutableState<Boolean>) {
    @Composable
    fun invoke(dismissState: DismissState) {
        // Composing the swipe background sets the flag that shows the delete confirmation.
        showConfirmDelete.value = true
    }
}
