/*
 * Turns UI events into page state and asks for more pages of followers and following as the user
 * scrolls. Each event goes through a shared flow. The processor turns each event into a flow of
 * results, and those flows run one after another. The reducer then folds each result into the
 * state. Scrolling either list near its end sends a load event for the next page.
 */
package com.oblera.nmp.follow.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageReducer
import com.oblera.nmp.follow.page.ui.FollowPageState
import com.oblera.nmp.follow.page.ui.LoadFollowers
import com.oblera.nmp.follow.page.ui.LoadFollowing
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

class FollowPageViewModel(
    private val processor: FollowPageEventProcessor,
    private val reducer: FollowPageReducer,
) : ViewModel() {
    private val _state = MutableStateFlow(FollowPageState())
    val state: StateFlow<FollowPageState> = _state.asStateFlow()
    private val eventFlow = MutableSharedFlow<FollowPageEvent>()
    /**
     * Completed once the collector in init subscribes; onEvent waits on it because a shared flow
     * without replay drops values emitted while nobody collects.
     */
    private val eventFlowStarted = Job()

    val followingListState: LazyListState = LazyListState()
    val followerListState: LazyListState = LazyListState()

    val snackbarHostState = FinnSnackbarHostState()

    init {
        viewModelScope.launch {
            // flattenConcat finishes one event's flow before starting the next, so results reach
            // the reducer in event order; the fold is seeded with the state at launch.
            eventFlow
                .onSubscription { eventFlowStarted.complete() }
                .map(processor::process)
                .flattenConcat()
                .runningFold(_state.value, reducer::reduce)
                .collect { state ->
                    _state.value = state
                }
        }

        observeFollowers()
        observeFollowing()
    }

    private fun observeFollowers() {
        // A load is due when the last visible index plus 10 reaches the item count, e.g. index 15
        // with 25 items; with no visible items -1 is compared, which never reaches a count of zero
        // or more.
        snapshotFlow { followerListState.layoutInfo }
            .map { layoutInfo ->
                val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
                (lastVisibleItemIndex?.plus(10) ?: -1) >= layoutInfo.totalItemsCount
            }
            .map { shouldLoadMore ->
                val pageState = state.value
                // With currentPage 2 and totalPages 5 this yields 3; at currentPage 4 it stays 4,
                // so no new page is asked for.
                if (shouldLoadMore && pageState.followerState.totalPages > pageState.followerState.currentPage + 1) {
                    pageState.followerState.currentPage + 1
                } else {
                    pageState.followerState.currentPage
                }
            }
            .distinctUntilChanged()
            .onEach { pageToLoad ->
                if (pageToLoad > 0) { // the first page is not loaded here
                    // Because of distinctUntilChanged, a page is sent once rather than on every
                    // layout change while it stays due.
                    onEvent(LoadFollowers(pageToLoad))
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeFollowing() {
        snapshotFlow { followingListState.layoutInfo }
            .map { layoutInfo ->
                val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
                (lastVisibleItemIndex?.plus(10) ?: -1) >= layoutInfo.totalItemsCount
            }
            .map { shouldLoadMore ->
                val pageState = state.value
                // Same rule as for followers, using the following counters.
                if (shouldLoadMore && pageState.followingState.totalPages > pageState.followingState.currentPage + 1) {
                    pageState.followingState.currentPage + 1
                } else {
                    pageState.followingState.currentPage
                }
            }
            .distinctUntilChanged()
            .onEach { pageToLoad ->
                if (pageToLoad > 0) { // the first page is not loaded here
                    onEvent(LoadFollowing(pageToLoad))
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Launches so callers need not suspend; each emission waits until the event collector has
     * subscribed.
     */
    fun onEvent(event: FollowPageEvent) {
        viewModelScope.launch {
            eventFlowStarted.join()
            eventFlow.emit(event)
        }
    }
}
