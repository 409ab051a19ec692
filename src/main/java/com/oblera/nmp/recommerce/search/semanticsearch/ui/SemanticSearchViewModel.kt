/*
 * Drives a semantic search screen: it keeps the current search text, reloads results whenever that
 * text changes, and exposes results and hit count as StateFlows for the UI. UI actions pass
 * through sendAction into a shared flow that init collects. SetSearchText writes the text flow,
 * and a second collector turns each new text into a loadSearchResults call, while RetrySearch
 * reloads the same text directly. The ViewModel also owns the grid scroll state. It reports the
 * visible item keys and derives the top bar mode from scroll position. Tracking events from the UI
 * are forwarded with the current text, AI flag and hit count attached.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.recommerce.search.semanticsearch.data.repository.SemanticSearchRepository
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ClickItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ClickSuggestionViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.FeedbackClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.StartItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.StartSuggestionViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.IndexHolder
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.OffsetHolder
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchResultViewStateMapper
import com.talvimex.state.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment

class SemanticSearchViewModel(
    val savedStateHandle: SavedStateHandle,
    semanticSearchRepository: SemanticSearchRepository,
    val semanticSearchResultViewStateMapper: SemanticSearchResultViewStateMapper,
    val semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    val semanticSearchTracking: SemanticSearchTracking,
) : ViewModel() {
    /**
     * When the key is absent the text is empty, so the first load asks for related searches
     * without a search text.
     */
    private val initialRelatedSearchText = savedStateHandle.get<String>("relatedSearchText") ?: ""
    /**
     * Set together with the text by SetSearchText and passed to every listing and item tracking
     * call until the next SetSearchText.
     */
    private var aiGeneratedSuggestionSelected = false

    private val _relatedSearchText = MutableStateFlow(initialRelatedSearchText)

    val relatedSearchText: StateFlow<String> = _relatedSearchText.asStateFlow()

    /**
     * The getter is re-evaluated on each read: 4 columns on tablet or in landscape, otherwise 2.
     */
    val gridSize: Int
        get() = if (AppEnvironment.isTablet() || AppEnvironment.isLandscape()) 4 else 2

    /**
     * Shared between visibility tracking in init and the scroll-to-top reset in loadSearchResults.
     */
    val gridState = LazyGridState()

    private val _totalHits = MutableStateFlow(0)
    val totalHits: StateFlow<Int> = _totalHits.asStateFlow()

    private val _searchResults: MutableStateFlow<State<List<SemanticSearchItemViewState>>> =
        MutableStateFlow(State.Loading)

    val searchResults: StateFlow<State<List<SemanticSearchItemViewState>>> =
        _searchResults.asStateFlow()

    private val _actions = MutableSharedFlow<SemanticSearchAction>()

    var animatedTopBarState by mutableStateOf(AnimatedTopBarState.FULL)

    /**
     * Acts as a one-shot flag. The value is removed after reading, so a later call returns false,
     * e.g. true on the first call, then false.
     */
    fun autoShowSearchInput() : Boolean {
        val autoShow = savedStateHandle.get<Boolean>("autoShowSearchInput") ?: false
        savedStateHandle.remove<Boolean>("autoShowSearchInput")
        return autoShow
    }

    init {
        // Reports the keys of the currently visible grid items to tracking
        viewModelScope.launch {
            // Re-runs whenever the grid layout changes. distinctUntilChanged skips scrolls that
            // leave the set of visible keys unchanged.
            snapshotFlow {
                gridState.layoutInfo.visibleItemsInfo.map { it.key }
            }.distinctUntilChanged().collectLatest {
                semanticSearchTracking.updateVisibleItemKeys(it)
            }
        }

        viewModelScope.launch {
            // collectLatest means a new action cancels an unfinished retry load started by the
            // previous one.
            _actions.asSharedFlow().collectLatest {
                when (it) {
                    is RetrySearch -> loadSearchResults(_relatedSearchText.value, semanticSearchRepository)
                    is SetSearchText -> {
                        aiGeneratedSuggestionSelected = it.aiGeneratedSuggestion
                        // StateFlow ignores a value equal to the current one, so setting the same
                        // text again triggers no reload. RetrySearch covers that case.
                        _relatedSearchText.value = it.searchText
                    }
                }
            }
        }

        viewModelScope.launch {
            // A StateFlow delivers its current value at once, so this starts the initial load. A
            // newer text cancels any load still in progress.
            _relatedSearchText.collectLatest { searchText ->
                loadSearchResults(searchText, semanticSearchRepository)
            }
        }

        // Runs once per ViewModel instance.
        semanticSearchTracking.trackPageView()
    }

    internal fun calculateAnimatedTopBarState(indexes: IndexHolder, offsets: OffsetHolder) {
        // Example: index 0 gives FULL whatever the direction. Index 3 after 5 gives HALF. Index 5
        // after 5 with offset 40 after 20 gives MINIMAL.
        animatedTopBarState =
            if (indexes.currentIndex == 0) AnimatedTopBarState.FULL
            else if (isScrollingUp(indexes, offsets)) AnimatedTopBarState.HALF
            else AnimatedTopBarState.MINIMAL
    }

    fun isScrollingUp(indexes: IndexHolder, offsets: OffsetHolder): Boolean {
        // Same index and same offset counts as not scrolling up, so the bar goes to MINIMAL.
        return (indexes.currentIndex < indexes.previousIndex) || (indexes.currentIndex == indexes.previousIndex && offsets.currentOffset < offsets.previousOffset)
    }

    override fun onCleared() {
        // Tracking work is cancelled before the ViewModel's own teardown.
        semanticSearchTracking.cancelTrackingScope()
        super.onCleared()
    }

    suspend fun loadSearchResults(
        searchText: String,
        semanticSearchRepository: SemanticSearchRepository
    ) {
        // Loading is published before the request so stale results are not shown while it runs.
        _searchResults.value = State.Loading
        // Scrolling an empty grid is skipped. scrollToItem suspends, so the reset finishes before
        // the request is made.
        if (gridState.layoutInfo.totalItemsCount != 0) {
            gridState.scrollToItem(0)
        }
        // An empty text uses the related-searches call instead of search.
        when (val result = if (searchText.isNotEmpty()
        ) semanticSearchRepository.search(searchText) else semanticSearchRepository.getRelatedSearchesNoSearchText()) {
            is SemanticSearchError -> _searchResults.value = State.Error(result.error)
            is SemanticSearchResultModel -> {
                // Gives Success when there are hits, or when no query was used for suggestions.
                // Zero hits with a non-empty suggestion query gives Empty.
                if (result.semanticSearchResults.isNotEmpty() || result.relatedSearchSuggestionsModel.queryUsedForSuggestions.isEmpty()) {
                    val searchResults =
                        semanticSearchResultViewStateMapper.mapResultList(result)

                    _totalHits.value = result.numberOfHits

                    semanticSearchTracking.trackListingView(
                        searchText, result.numberOfHits, aiGeneratedSuggestionSelected
                    )
                    // Called after the listing view is reported, once per new successful result
                    // list.
                    semanticSearchTracking.clearTrackedEventIds()

                    _searchResults.value = State.Success(searchResults)
                } else {
                    // The hit count is still updated on Empty, but no listing view is tracked.
                    _totalHits.value = result.numberOfHits
                    _searchResults.value = State.Empty
                }
            }
        }
    }

    fun sendAction(action: SemanticSearchAction) {
        // Emitting in a launched coroutine lets UI callbacks call this without suspending.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    fun sendTracking(event: SemanticSearchTrackingEvent) {
        // Most events get the current text, AI flag and hit count added. The suggestion click uses
        // its own AI flag and sends no search text.
        when (event) {
            is StartItemViewTracking -> semanticSearchTracking.startTrackingItemView(
                event.adId, event.rank,
                _relatedSearchText.value, aiGeneratedSuggestionSelected,
                _totalHits.value
            )

            is ClickItemViewTracking -> semanticSearchTracking.trackItemViewClick(
                event.adId,
                event.rank,
                _relatedSearchText.value,
                aiGeneratedSuggestionSelected,
                _totalHits.value
            )

            is StartSuggestionViewTracking -> semanticSearchTracking.startTrackingSuggestionsView(
                event.recommendationsId,
                _relatedSearchText.value,
                aiGeneratedSuggestionSelected,
                _totalHits.value
            )

            is ClickSuggestionViewTracking -> semanticSearchTracking.trackSuggestionItemClick(
                event.index,
                event.suggestion,
                event.aiGeneratedSuggestion,
                _totalHits.value
            )

            is FeedbackClickTracking -> semanticSearchTracking.trackFeedbackClick(
                event.positive,
                _relatedSearchText.value,
                aiGeneratedSuggestionSelected,
                _totalHits.value
            )
        }
    }
}
