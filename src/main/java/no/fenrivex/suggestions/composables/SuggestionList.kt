/*
 * Shows ad suggestions as a horizontal row of cards, each drawn by SuggestionAdItem with the
 * caller's scroll state and click callback. One ratio flag, computed from the whole list, is
 * shared by every card.
 */
package no.fenrivex.suggestions.composables

import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.model.AdItem
import no.fenrivex.suggestions.model.PulseTrackingUi

@Composable
fun SuggestionList(
    lazyListState: LazyListState,
    id: String,
    items: List<AdItem>,
    onClick: (Long, PulseTrackingUi, Context) -> Unit
) {
    // True when any item carries a "_size" extra with at least one value
    val needsStaticHeight =
        remember(items) {
            // This is recomputed only when items changes. One sized item makes every card use
            // ratio sizing: with three ads where only the second has a size value, all three get
            // useRatio = true.
            items.any { item ->
                item.extras.firstOrNull { it.id.contains("_size") }?.values?.firstOrNull() != null
            }
        }

    // With fewer than two items the row cannot be dragged, so a single card stays put.
    LazyRow(
        Modifier.fillMaxSize(),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        userScrollEnabled = items.size >= 2
    ) {
        // Ad 42 in list "x" gets the key "42x". Keys must be unique within the row, and stable
        // keys let animateItemPlacement animate reorders.
        itemsIndexed(
            items,
            key = { _, adItem -> "${adItem.id}$id" }
        ) { _, item ->
            SuggestionAdItem(
                modifier = Modifier.animateItemPlacement(),
                adItem = item,
                useRatio = needsStaticHeight,
                onClick = onClick
            )
        }
    }
}
