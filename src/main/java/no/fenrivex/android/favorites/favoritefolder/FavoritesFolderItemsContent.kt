/*
 * Renders one row of the folder list as a callable that the lazy list invokes with an item index.
 * It looks up the folder, wraps its row in a swipe-to-delete container, and shows a confirm dialog
 * once the swipe background sets a flag. The dismiss state and the dialog flag are remembered per
 * row, so the cancel callback can reset the swipe and clear the flag together. Clicks and long
 * presses go to the view model through the shared coroutine scope.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.ui.components.compose.SwipeToDelete

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
internal class FavoritesFolderItemsContent(
    private val items: List<FavoritesFolderData>,
    private val viewModel: FavoritesFolderViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val haptic: HapticFeedback,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be below items.size or this lookup throws, so the lazy list must report
        // the same item count as this list.
        val folder = items[index]
        // Remembered for this row, so it keeps its swipe offset across recompositions until reset
        // is called.
        val state = rememberDismissState()
        // Handed to the swipe background, which sets it to true. While it is true, the
        // confirmation dialog is composed above the row.
        val showDeleteDialog = remember { mutableStateOf(false) }

        if (showDeleteDialog.value) {
            FavoriteShowConfirmDelete(
                FavoritesFolderListDeleteAction(viewModel, context, folder),
                {
                    // Cancelling the deletion swipes the item back into place
                    this@FavoritesFolderItemsContent.scope.launch {
                        // reset is a suspend call that animates the row back, so it must run in
                        // the coroutine scope.
                        state.reset()
                    }
                    // Cleared without waiting for the reset, so the dialog leaves on the next
                    // recomposition.
                    showDeleteDialog.value = false
                },
            )
        }

        // An inset divider is drawn before every row, including the first one.
        Divider(modifier = Modifier.padding(start = 72.dp), thickness = 0.5.dp)

        SwipeToDelete(
            state = state,
            background = FavoritesFolderItemsSwipeBackground(showDeleteDialog),
            content = {
                FavoritesFolderItem(
                    item = folder,
                    onClick = FavoritesFolderListFolderClick(this@FavoritesFolderItemsContent.scope, viewModel, context, folder),
                    onLongClick = {
                        this@FavoritesFolderItemsContent.scope.launch {
                            // Haptic feedback comes before the view model call, and both run in
                            // the same launched coroutine.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            viewModel.onFolderLongPress(folder)
                        }
                    },
                    modifier = with(scope) {
                        // animateItemPlacement needs the LazyItemScope receiver, hence
                        // with(scope). Position changes of this row animate over 1000 ms.
                        Modifier.animateItemPlacement(
                            animationSpec = tween(
                                durationMillis = 1000,
                                easing = LinearOutSlowInEasing,
                            ),
                        )
                    },
                    viewModel = viewModel,
                )
            },
        )
    }
}
