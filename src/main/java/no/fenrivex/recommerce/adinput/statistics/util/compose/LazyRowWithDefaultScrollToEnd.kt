/*
 * Shows a horizontal lazy list that jumps to its last item whenever the item count changes, and
 * passes each item with its index to the caller's content.
 */
package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@Composable
fun <T> LazyRowWithDefaultScrollToEnd(
    modifier: Modifier = Modifier,
    items: List<T>,
    listState: LazyListState,
    itemContent: @Composable (item: T, index: Int) -> Unit
) {
    // Keyed on size only, so changes that keep the count never rescroll.
    LaunchedEffect(key1 = items.size) {
        if (items.isNotEmpty()) listState.scrollToItem(items.size -1)
    }
    LazyRow(modifier = modifier, state = listState) {
        items(items.size) {
            itemContent(items[it], it)
        }
    }
}
