/*
 * Flow collector that forwards each emitted scrolling value unchanged to the given action
 * callback.
 */
package no.fenrivex.android.favorites.favoritefolder

import kotlinx.coroutines.flow.FlowCollector

private class FavoritesFolderListScrollingCollector(private val action: (Boolean) -> kotlin.Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        action(value)
    }
}
