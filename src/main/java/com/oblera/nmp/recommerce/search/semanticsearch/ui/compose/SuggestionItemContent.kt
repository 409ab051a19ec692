/*
 * Item-content lambda for a lazy list that reads items by index, so the index must be within
 * bounds and every item must be a String, or the cast throws ClassCastException.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle

// Shows the item at the given index as a suggestion pill.
internal class SuggestionItemContent(private val items: List<Any?>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The LazyItemScope receiver is brought into scope, though the pill uses none of its item
        // modifiers.
        with(scope) {
            // Enabled with a no-op handler, so the pill looks and reacts as clickable but changes
            // nothing.
            WarpPill(
                text = items[index] as String,
                onClick = SuggestionPillClickNoOp,
                style = WarpPillStyle.Suggestion,
                enabled = true
            )
        }
    }
}
