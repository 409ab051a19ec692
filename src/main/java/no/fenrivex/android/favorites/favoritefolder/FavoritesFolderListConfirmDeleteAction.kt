/*
 * Builds the cancel callback for the swipe-to-delete confirmation, sharing the confirm flag and
 * dismiss state with the dismiss content that sets them.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.material.DismissState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class FavoritesFolderListConfirmDeleteAction(
    private val scope: CoroutineScope,
    private val dismissState: DismissState,
    private val showConfirmDelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Hides the confirmation and moves the swiped item back into place
        scope.launch {
            showConfirmDelete.value = false
            // reset is a suspending call on DismissState, which is why both steps run inside a
            // launched coroutine.
            dismissState.reset()
        }
    }
}
