/*
 * Runs a public-profile screen as a one-way event pipeline. Events passed to onEvent go into a
 * shared flow, and the processor turns each event into a flow of results. Those results are folded
 * in order into the screen state or sent out as navigation events. Two scroll observers watch the
 * review list and the ad grid and post load-more events as the user nears the end. onEvent waits
 * for the pipeline to subscribe before emitting.
 */
package com.oblera.nmp.profile.publicprofile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.profile.publicprofile.ui.NavigationEvent
import com.oblera.nmp.profile.publicprofile.ui.ProfileState
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import com.oblera.nmp.profile.publicprofile.ui.ViewResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.runningFold
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

internal class UserPublicProfileViewModel(
    private val reducer: PublicProfileReducer,
    userId: String,
    private val processor: PublicProfileEventProcessor,
) : ViewModel() {
    /**
     * runningFold in init takes this value as its seed, so the pipeline's first state is this one.
     */
    private val _state = MutableStateFlow(
        ProfileState(
            userId,
            true,
        ),
    )
    val state = _state.asStateFlow()

    /**
     * This flow has no replay and no buffer, so each emit suspends until the pipeline collector
     * takes the event.
     */
    private val eventFlow = MutableSharedFlow<PublicProfileEvent>()

    // Completed once the event pipeline subscribes, so no early events are lost
    private val eventFlowStarted = Job()

    private val _navigationFlow = MutableSharedFlow<NavigationEvent>()
    val navigationEvents = _navigationFlow.asSharedFlow()
    val reviewListState = LazyListState()
    val adListState = LazyStaggeredGridState()
    val snackbarHostState = FinnSnackbarHostState()

    init {
        viewModelScope.launch {
            // flattenConcat drains each result flow fully before starting the next, so one event's
            // results never interleave with a later event's. runningFold also emits the seed
            // first, which writes the initial state back once.
            eventFlow
                .onSubscription { eventFlowStarted.complete() }
                .map { event -> processor.process(event) }
                .flattenConcat()
                .runningFold(_state.value) { state, result ->
                    when (result) {
                        is ViewResult -> reducer.reduce(state, result)
                        is NavigationEvent -> {
                            // This emit has no buffer, so it suspends the whole fold while a
                            // collector of navigationEvents is handling it; the state goes on
                            // unchanged.
                            _navigationFlow.emit(result)
                            state
                        }
                    }
                }
                .collect { viewResult ->
                    _state.value = viewResult
                }
        }
        observeReviewList()
        observeAdList()
    }

    private fun observeReviewList() {
        snapshotFlow { reviewListState.layoutInfo }
            .map { layoutInfo ->
                // True when the last visible item is within 10 items of the end
                (layoutInfo.visibleItemsInfo.lastOrNull()?.index?.plus(10) ?: -1) >= layoutInfo.totalItemsCount
            }
            .map { shouldLoadMore ->
                val trustState = _state.value.trustState
                // Example: pageCount 3 and currentPage 1 gives page 2. At currentPage 2 the test 3
                // > 3 fails, so the current page is emitted and no request follows.
                if (shouldLoadMore && trustState != null &&
                    trustState.pageCount > trustState.currentPage + 1
                ) {
                    trustState.currentPage + 1
                } else if (trustState != null) {
                    trustState.currentPage
                } else {
                    -1
                }
            }
            .distinctUntilChanged()
            .onEach { page ->
                if (page > 0) {
                    // This skips page 0 and the -1 sentinel. With distinctUntilChanged, each page
                    // is requested only once until the mapped value changes.
                    onEvent(PublicProfileEvent.LoadMoreReviews(_state.value.userId, page))
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeAdList() {
        snapshotFlow { adListState.layoutInfo }
            .map { layoutInfo ->
                // True when the last visible item is within 10 items of the end
                (layoutInfo.visibleItemsInfo.lastOrNull()?.index?.plus(10) ?: -1) >= layoutInfo.totalItemsCount
            }
            .map { shouldLoadMore ->
                val listingState = _state.value.listingState
                // A load is wanted only while paging.last is above paging.page. The emitted paging
                // object itself is passed on to the processor.
                if (shouldLoadMore && listingState != null &&
                    listingState.paging.last > listingState.paging.page
                ) {
                    listingState.paging
                } else {
                    null
                }
            }
            .distinctUntilChanged()
            .onEach { paging ->
                if (paging != null) {
                    // distinctUntilChanged compares paging by equality, so the same paging is not
                    // requested twice in a row.
                    onEvent(PublicProfileEvent.LoadMoreListings(_state.value.userId, paging))
                }
            }
            .launchIn(viewModelScope)
    }

    fun onEvent(event: PublicProfileEvent) {
        viewModelScope.launch {
            // join returns at once after onSubscription has completed the job, and suspends before
            // that. This keeps early events from being emitted with no subscriber.
            eventFlowStarted.join()
            eventFlow.emit(event)
        }
    }
}
