/*
 * Returns the same fixed offset of 0 horizontally and 200 pixels down, ignoring the given size.
 */
package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal object PacManButtonExitOffset : (IntSize) -> IntOffset {
    override fun invoke(size: IntSize) = IntOffset(0, 200)
}
