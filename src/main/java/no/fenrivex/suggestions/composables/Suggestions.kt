/*
 * Renders one block per suggestion when the data holds active content, and nothing otherwise.
 * Suggestions walks the map and hands each value to ActiveSuggestion with the same callbacks.
 * ActiveSuggestion keeps its own scroll state, fires view and refresh callbacks through keyed
 * effects, and stacks a header above an item list. Only the recently viewed suggestion reacts to
 * updateTrigger.
 */
package no.fenrivex.suggestions.composables

import no.fenrivex.suggestions.composables.suggestions.SuggestionHeader
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
    onViewSuggestion: (title: String, pulseTracking: PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (link: ExpandLinkUi, PulseTracking: PulseTrackingUi?, Context) -> Unit,
    onUpdateSuggestion: (suggestionID: String) -> Unit = { },
) {
    // Null or any other subtype draws nothing at all.
    if (data !is SuggestionsData.ActiveContent) return
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows appear in the map's iteration order; keys are ignored and only values are drawn.
        data.suggestionsMap.forEach {
            ActiveSuggestion(
                suggestion = it.value,
                updateTrigger = updateTrigger,
                onViewSuggestion = onViewSuggestion,
                onAdClick = onAdClick,
                onExpandClick = onExpandClick,
                onUpdateSuggestion = onUpdateSuggestion
            )
        }
    }
}

@Composable
fun ActiveSuggestion(
    suggestion: Suggestion,
    updateTrigger: String?,
    onViewSuggestion: (title: String, pulseTracking: PulseTrackingUi?) -> Unit,
    onAdClick: (Long, PulseTrackingUi?, Context) -> Unit,
    onExpandClick: (link: ExpandLinkUi, PulseTracking: PulseTrackingUi?, Context) -> Unit,
    onUpdateSuggestion: (suggestionID: String) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Recomputed only when the id or trigger changes; for every other suggestion it stays null, so
    // the effect below never refreshes them.
    val updater = remember(suggestion.id, updateTrigger) {
        if (suggestion.id == SuggestionIds.RECENTLY_VIEWED.value) {
            updateTrigger
        } else null
    }
    // Keyed on updater, so each distinct non-null trigger, say "a" then "b", calls
    // onUpdateSuggestion once per change, including on first composition; recomposing with the
    // same value does not repeat it.
    LaunchedEffect(updater) {
        updater?.let {
            onUpdateSuggestion(SuggestionIds.RECENTLY_VIEWED.value)
        }
    }

    // Reports one view per heading; a changed heading reports again.
    LaunchedEffect(suggestion.heading) {
        onViewSuggestion(suggestion.heading, suggestion.tracking?.pulse)
    }

    // If we're at the left side of a suggestion and the list changes, scroll to the left
    LaunchedEffect(suggestion.items) {
        // Only index 0 or 1 counts as the start; from index 2 on, the current scroll position is
        // kept.
        if (lazyListState.firstVisibleItemIndex in 0..1) {
            lazyListState.animateScrollToItem(0)
        }
    }

    Column(
        modifier = Modifier
            .padding(start = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SuggestionHeader(
            heading = suggestion.heading,
            pulseTracking = suggestion.tracking?.pulse,
            expandLink = suggestion.expandLink,
            onExpandClick = onExpandClick,
        )
        // Shares lazyListState so the effect above can scroll this list.
        SuggestionList(
            lazyListState = lazyListState,
            id = suggestion.id,
            items = suggestion.items,
            onClick = onAdClick,
        )
    }
}
