/*
 * Wraps the list state's scroll-in-progress flag as a no-argument Boolean callback that can be
 * polled or observed.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.foundation.lazy.LazyListState

private class FavoritesFolderListIsScrolling(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        return listState.isScrollInProgress
    }
}
