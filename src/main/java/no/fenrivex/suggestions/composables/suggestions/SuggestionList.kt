/*
 * Renders ad suggestions as a horizontally scrolling row, drawing each one with SuggestionAdItem.
 * The caller owns the LazyListState, so scroll position lives outside this composable and can be
 * read or restored there.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.AdItem
import no.fenrivex.suggestions.model.PulseTrackingUi

/**
 * onClick is passed unchanged to every item, and useRedesign becomes each item's isChallenger
 * flag.
 */
@Composable
fun SuggestionList(
    lazyListState: LazyListState,
    id: String,
    items: List<AdItem>,
    onClick: (adId: Long, adTracking: PulseTrackingUi?, context: Context) -> Unit,
    useRedesign: Boolean = false,
) {
    // Side padding uses the same space2 value as the gap between items.
    LazyRow(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        // A single suggestion has nothing to scroll to
        userScrollEnabled = items.size >= 2,
    ) {
        // Each key joins item.id with id; for example, ad 42 in list "a" gives "42a". Keys must be
        // unique within the row, so duplicate ad ids in items would collide. Stable keys let
        // animateItemPlacement animate items that move.
        itemsIndexed(
            items = items,
            key = { _, item ->
                "${item.id}$id"
            },
        ) { _, item ->
            SuggestionAdItem(
                modifier = Modifier.animateItemPlacement(),
                item = item,
                onClick = onClick,
                isChallenger = useRedesign,
            )
        }
    }
}
