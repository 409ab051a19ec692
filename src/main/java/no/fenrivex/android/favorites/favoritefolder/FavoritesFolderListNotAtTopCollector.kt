/*
 * Flow collector that passes each emitted not-at-top value straight to the given action.
 */
package no.fenrivex.android.favorites.favoritefolder

import kotlinx.coroutines.flow.FlowCollector

private class FavoritesFolderListNotAtTopCollector(private val action: (Boolean) -> kotlin.Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        action(value)
    }
}
