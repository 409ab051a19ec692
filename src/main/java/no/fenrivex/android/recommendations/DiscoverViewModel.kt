/*
 * Loads recommendations through a repository, publishes them as a nullable state flow, and loads
 * further pages from a queue of relative URLs. A general or ad-specific initial load replaces the
 * state, cancels any running page job and refills the URL queue from the response. `loadMore` then
 * takes the head of that queue, resolves it to an absolute URL and appends the fetched items. Only
 * one page request runs at a time, tracked by `loadMoreJob`. Login changes after the first
 * emission are copied into `isLoggedIn`, and item clicks, displays and tracking are handed to the
 * navigation object.
 */
package no.fenrivex.android.recommendations

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import java.util.LinkedList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult

@Stable
class DiscoverViewModel(
    private val discoverRepository: DiscoverRepository,
    private val discoverUrlResolver: DiscoverUrlResolver,
    private val discoverNavigation: DiscoverNavigation,
    private val auth: Auth,
    private val loginState: LoginState,
    private val nmpLogWrapper: NmpLogWrapper
) : ViewModel() {
    /**
     * Null until the first page request. `loadMore` starts a new request only when this is null or
     * completed, so calls made while a request is running are ignored rather than queued.
     */
    private var loadMoreJob: Job? = null
    val snackbarHostState = FinnSnackbarHostState()

    var orderState: DiscoverOrderState = DiscoverOrderState.Unknown
    /**
     * Null until a load finishes, then holds `Success` or `Error`.
     */
    private val _state: MutableStateFlow<DiscoveryState?> =
        MutableStateFlow(null)
    val state: StateFlow<DiscoveryState?> = _state.asStateFlow()
    /**
     * Relative page URLs from the latest initial load. The head is the next page to fetch and is
     * removed only after that fetch succeeds, so a failed page is tried again on the next
     * `loadMore` call.
     */
    private var nextPageUrls = LinkedList<String>()
    /**
     * Stays null until the login state changes after construction, because the first emission is
     * dropped.
     */
    val isLoggedIn = MutableStateFlow<Boolean?>(null)
    init {
        viewModelScope.launch {
            // Skip the current login state and only react to later changes
            loginState.isLoggedInObservableOnMain()
                .asFlow()
                .drop(1)
                .collect {
                    isLoggedIn.value = it
                }
        }
    }

    fun loadMore() {
        // Peeks rather than removes, and returns without work when the queue is empty.
        val nextUrl = nextPageUrls.peekFirst() ?: return
        if (loadMoreJob == null || loadMoreJob?.isCompleted == true) {
            loadMoreJob = viewModelScope.launch {
                when (val result = loadMoreData(nextUrl)) {
                    is Either.Right -> {
                        val currentState = _state.value
                        if (currentState is DiscoveryState.Success) {
                            // New page items go after the existing ones: 20 shown plus 10 fetched
                            // gives 30. The queue has already lost its head here, so three queued
                            // URLs leave two in the state.
                            val updatedList = currentState.items + result.value.items
                            _state.value = currentState.copy(items = updatedList.toImmutableList(), fetchMoreUrls = nextPageUrls.toImmutableList())
                        } else {
                            // With no earlier success, the page result becomes the whole state and
                            // keeps its own fetch-more URLs.
                            _state.value = DiscoveryState.Success(
                                result.value.items.toImmutableList(),
                                result.value.fetchMoreUrls.toImmutableList(),
                                result.value.isPersonal ?: false
                            )
                        }
                    }
                    is Either.Left -> {
                        // A failed page is only logged when content is already shown, so the
                        // visible list stays; otherwise the error replaces the state.
                        if (_state.value is DiscoveryState.Success) {
                            nmpLogWrapper.e(this, result.value, )
                        } else {
                            _state.value = DiscoveryState.Error(result.value)
                        }
                    }
                }
            }
        }
    }

    private suspend fun loadMoreData(relativeUrl: String): Either<Throwable, DiscoveryResult> {
        val absolutionUrl = discoverUrlResolver.invoke(relativeUrl)
        val fetchMoreResult = discoverRepository.fetchMoreSuspend(absolutionUrl)
        if (fetchMoreResult is Either.Right) {
            // This runs inside the launched job, so the head is removed only when the page
            // actually arrived.
            nextPageUrls.removeFirst()
        }
        return fetchMoreResult
    }

    /**
     * Sends each request variant to its own loader.
     */
    fun loadRecommendations(request: DiscoverRequest) {
        when (request) {
            is DiscoverRequest.General -> loadRecommendations(request)
            is DiscoverRequest.ForAd -> loadRecommendationsForAd(request)
        }
    }

    private fun loadRecommendations(request: DiscoverRequest.General) {
        viewModelScope.launch {
            val response = discoverRepository.getRecommendationsSuspend(
                endpointName = request.endpointName,
                pos = request.pos,
                chunkSize = request.chunkSize
            )
            when (response) {
                is Either.Left -> {
                    _state.value = DiscoveryState.Error(response.value)
                }
                is Either.Right -> {
                    // Replaces rather than merges the state, so a new request discards any pages
                    // loaded earlier.
                    _state.value = DiscoveryState.Success(
                        response.value.items.toImmutableList(),
                        response.value.fetchMoreUrls.toImmutableList(),
                        response.value.isPersonal ?: false,
                        response.value.hasConsent ?: false
                    )
                    // Cancelling the page job and resetting the queue keeps later `loadMore` calls
                    // paging this response and not an older one.
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(response.value.fetchMoreUrls)
                    // The navigation object keeps this tracking context for the click and display
                    // calls delegated to it below.
                    discoverNavigation.setTrackingContext(response.value.trackingContext)
                }
            }
        }
    }

    private fun loadRecommendationsForAd(request: DiscoverRequest.ForAd) {
        viewModelScope.launch {
            val response = discoverRepository.getRecommendationsForAdSuspend(
                endpointName = request.endpointName,
                adId = request.adId,
                pos = request.pos,
                chunkSize = request.chunkSize
            )
            when (response) {
                is Either.Left -> {
                    _state.value = DiscoveryState.Error(response.value)
                }
                is Either.Right -> {
                    // Unlike the general load, this passes no consent value.
                    _state.value = DiscoveryState.Success(
                        response.value.items.toImmutableList(),
                        response.value.fetchMoreUrls.toImmutableList(),
                        response.value.isPersonal ?: false
                    )
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(response.value.fetchMoreUrls)
                    discoverNavigation.setTrackingContext(response.value.trackingContext)
                }
            }
        }
    }

    fun onItemClicked(context: Context, item: DiscoveryItem) = discoverNavigation.onItemClicked(context, item)

    fun onItemDisplayed(item: DiscoveryItem) = discoverNavigation.onItemDisplayed(item)

    fun trackClickEvent(item: DiscoveryItem) = discoverNavigation.trackClickEvent(item)

    fun openExternal(context: Context, link: String) = auth.openExternalLink(context, link)

    /**
     * Cancels only the page job. Initial loads are not tracked here and run in `viewModelScope`.
     */
    fun cancelActiveRequests() {
        loadMoreJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        cancelActiveRequests()
    }
}
