/*
 * Returns true once the first list item has scrolled out of view, by negating isFirstItemVisible.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.foundation.lazy.LazyListState
import no.fenrivex.ui.components.compose.util.isFirstItemVisible

private class FavoritesFolderListNotAtTop(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        return !listState.isFirstItemVisible()
    }
}
