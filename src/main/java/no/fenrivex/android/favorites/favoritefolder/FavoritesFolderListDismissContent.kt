/*
 * Watches a row's swipe state and raises the shared flag that
 * FavoritesFolderListConfirmDeleteAction later clears.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

private class FavoritesFolderListDismissContent(private val showConfirmDelete: MutableState<Boolean>) {
    @Composable
    fun invoke(dismissState: DismissState) {
        // Swiping the row away sets the flag that shows the delete confirmation.
        LaunchedEffect(dismissState.currentValue) {
            // Default is the value after a reset, so moving the row back never raises the flag
            // again.
            if (dismissState.currentValue != DismissValue.Default) {
                showConfirmDelete.value = true
            }
        }
    }
}
