package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationHeaderFlowCollector<T>(
    val uiState: ConversationUiState,
    val listState: LazyListState,
    val showExpandedDelegate: MutableState<Boolean>
) : FlowCollector<Int?> {
            /**
             * A null index never equals the last index, so then only the all-visible check can
             * expand. An empty list counts as all visible.
             */
            override suspend fun emit(value: Int?) {
                // Expanded once nothing more can be loaded and either every item is visible
                // or the emitted index is the last item's.
                val showExpanded = !uiState.canLoadMore &&
                    (listState.layoutInfo.visibleItemsInfo.size == listState.layoutInfo.totalItemsCount ||
                        value == listState.layoutInfo.totalItemsCount - 1)
                showExpandedDelegate.value = showExpanded
            }
}
