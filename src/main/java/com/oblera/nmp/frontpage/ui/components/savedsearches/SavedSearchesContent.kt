/*
 * Shows saved searches as a horizontal lazy row and, whenever the list changes, animates the row
 * toward the first search with new results. Each entry is drawn by SavedSearchesItem with its
 * position and the shared onUiEvent callback, so events from every item reach the caller through
 * one function. A preview composable renders a three-item sample on phone and tablet sizes, at two
 * font scales, in light and dark mode.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun SavedSearchesContent(
    savedSearchItems: List<SavedSearchItem>,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Remembered across recompositions and shared by the LazyRow and the scroll effect, so the
    // effect's scroll moves the row that is shown.
    val lazyListState: LazyListState = rememberLazyListState()

    // Scroll so the first item with new results is near the start, keeping one item before it visible
    LaunchedEffect(savedSearchItems) {
        // An empty list gives null here, which is not false, so nothing scrolls; a list whose
        // first item already has new results stays at the start.
        if (savedSearchItems.firstOrNull()?.hasNewItems == false) {
            // Gives -1 when no item has new results.
            val indexOfFirst = savedSearchItems.indexOfFirst { it.hasNewItems }
            // Needs the target index to be at least 2: for hasNewItems of [false, false, true],
            // indexOfFirst is 2 and the row scrolls to item 1; an index of 1 would scroll to item
            // 0 and is skipped, and -1 gives -2, also skipped.
            if (indexOfFirst - 1 > 0) {
                lazyListState.animateScrollToItem(indexOfFirst - 1)
            }
        }
    }

    LazyRow(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
    ) {
        // Passes each item's position along so SavedSearchesItem receives its index in the list.
        itemsIndexed(savedSearchItems) { index, item ->
            SavedSearchesItem(
                index = index,
                savedSearchItem = item,
                onUiEvent = onUiEvent,
            )
        }
    }
}

/**
 * Eight previews cover a phone and a 1280x800 dp tablet, each at font scale 1 and 2, in light and
 * dark mode.
 */
@Preview(
    name = "Font size 1, bright mode",
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    fontScale = 1f,
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    fontScale = 2f,
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, dark mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    device = "id:pixel_4",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 1, bright mode",
    showBackground = false,
    showSystemUi = true,
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    fontScale = 1f,
    showBackground = false,
    showSystemUi = true,
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = false,
    showSystemUi = true,
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, dark mode",
    fontScale = 2f,
    showBackground = false,
    showSystemUi = true,
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun SavedSearchesContentPreview() {
    // The first sample item has new results, so the scroll effect leaves the row at the start in
    // previews.
    SavedSearchesContent(
        listOf(
            SavedSearchItem(
                id = "test1",
                title = "Biler til salgs",
                imageUrl = null,
                hasNewItems = true,
            ),
            SavedSearchItem(
                id = "test2",
                title = "Bolig til salgs",
                imageUrl = null,
                hasNewItems = true,
            ),
            SavedSearchItem(
                id = "test3",
                title = "Båter til salgs",
                imageUrl = null,
                hasNewItems = false,
            ),
        ),
        onUiEvent = {},
    )
}
