/*
 * Renders suggestion sections from SuggestionsData, drawing something only for the ActiveContent
 * case. Each map value becomes one ActiveSuggestion, stacked in a Column in the map's iteration
 * order. Each section keeps its own list scroll state and reports a view when its heading changes.
 * It asks for a refresh of the recently viewed section when updateTrigger changes, then draws a
 * header above the item list. Callbacks pass through unchanged, except that the expand callback
 * drops null links.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.suggestions.model.ExpandLinkUi
import no.fenrivex.suggestions.model.PulseTrackingUi
import no.fenrivex.suggestions.model.Suggestion
import no.fenrivex.suggestions.model.SuggestionIds
import no.fenrivex.suggestions.model.SuggestionsData

@Composable
fun Suggestions(
    data: SuggestionsData?,
    updateTrigger: String? = null,
    onViewSuggestion: (String, PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (ExpandLinkUi, PulseTrackingUi?, Context) -> Unit,
    onUpdateSuggestion: (String) -> Unit = {},
    showAds: Boolean = false,
) {
    // Any other data, including null, renders nothing.
    when (data) {
        is SuggestionsData.ActiveContent -> {
            Column {
                // Only the values are drawn and the keys are ignored.
                data.suggestionsMap.forEach { map ->
                    ActiveSuggestion(
                        suggestion = map.value,
                        onViewSuggestion = onViewSuggestion,
                        onAdClick = onAdClick,
                        onExpandClick = onExpandClick,
                        updateTrigger = updateTrigger,
                        onUpdateSuggestion = onUpdateSuggestion,
                        showAds = showAds,
                    )
                }
            }
        }

        else -> return
    }
}

@Composable
fun ActiveSuggestion(
    suggestion: Suggestion,
    updateTrigger: String?,
    onViewSuggestion: (String, PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (ExpandLinkUi, PulseTrackingUi?, Context) -> Unit,
    onUpdateSuggestion: (String) -> Unit,
    showAds: Boolean = false,
) {
    val listState = rememberLazyListState()
    // Only the recently viewed suggestion reacts to the update trigger
    val recentlyViewedTrigger = remember(updateTrigger, suggestion.id) {
        if (suggestion.id == SuggestionIds.RECENTLY_VIEWED.value) updateTrigger else null
    }
    // For other sections the key stays null, so the effect runs once and does nothing. For the
    // recently viewed section, each new non-null trigger, for example "a" then "b", calls
    // onUpdateSuggestion again, while "a" repeated does not.
    LaunchedEffect(key1 = recentlyViewedTrigger) {
        if (recentlyViewedTrigger != null) {
            onUpdateSuggestion(SuggestionIds.RECENTLY_VIEWED.value)
        }
    }
    // A view is reported on first composition and whenever the heading text changes, not on every
    // recomposition.
    LaunchedEffect(key1 = suggestion.heading) {
        onViewSuggestion(suggestion.heading, suggestion.tracking?.pulse)
    }

    // When new items arrive and the list is near the start, scroll back to the first item
    LaunchedEffect(key1 = suggestion.items) {
        // Index 0 or 1 counts as near the start, so a user scrolled to index 5 keeps their
        // position.
        if (listState.firstVisibleItemIndex in 0..1) {
            listState.animateScrollToItem(index = 0)
        }
    }
    Column(Modifier.padding(bottom = WarpTheme.dimensions.space1).fillMaxSize()) {
        SuggestionHeader(
            title = suggestion.heading,
            trackingData = suggestion.tracking?.pulse,
            expandLinkUiModel = suggestion.expandLink,
            onExpandClick = { link, tracking, context -> link?.let { onExpandClick(it, tracking, context) } },
        )
        SuggestionList(
            lazyListState = listState,
            id = suggestion.id,
            items = suggestion.items,
            onClick = onAdClick,
            useRedesign = showAds,
        )
    }
}
