package no.fenrivex.bapexplore

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import java.util.LinkedList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.set
import no.fenrivex.android.recommendations.DiscoverNavigation
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ExploreTracking
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bapexplore.model.ContentCardButtonType
import no.fenrivex.bapexplore.model.ContentCardUi
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.bapexplore.model.GridItem
import no.fenrivex.bapexplore.util.buildGridList
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.searchdata.SearchQuestRepository
import no.fenrivex.suggestions.model.ExpandLinkUi
import no.fenrivex.suggestions.model.PulseTrackingUi
import no.fenrivex.suggestions.model.SuggestionsData
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.filter.FilterItem

/**
 * The state of the recommerce explore page: the category filters, a grid of an optional promo
 * card, suggestions, a header and paged recommendations, and an optional modal card.
 *
 * The first load starts on creation. Paging follows the result's fetch-more links one page at a
 * time; a failed page is only logged once the grid shows something.
 */
class ExploreViewModel(
    private val discoverRepository: DiscoverRepository,
    private val searchQuestRepository: SearchQuestRepository,
    private val discoverUrlResolver: DiscoverUrlResolver,
    private val discoverNavigation: DiscoverNavigation,
    private val suggestionsUseCase: SuggestionsUseCase,
    private val auth: Auth,
    private val spidInfo: SpidInfo,
    private val loginState: LoginState,
    private val contentCardRepository: ContentCardRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val amplitudeUseCase: AmplitudeUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow<ExploreState>(ExploreState.Loading)
    val state: StateFlow<ExploreState> = _state.asStateFlow()

    /** The id of the suggestion ad last opened, so the suggestions row can mark it. */
    private val _lastClickedAdId = MutableStateFlow<Long?>(null)
    val lastClickedAdId: StateFlow<Long?> = _lastClickedAdId.asStateFlow()

    /**
     * The grid's scroll state, kept here so the position survives the grid leaving and
     * re-entering composition while this view model lives.
     */
    var scrollState: LazyStaggeredGridState? = null

    private var requestJob: Job? = null
    private var loadMoreJob: Job? = null
    private val nextPageUrls = LinkedList<String>()
    private val viewedSuggestions = mutableSetOf<String>()

    init {
        requestResults()
    }

    /** (Re)loads the whole page; any load still running is cancelled first. */
    fun requestResults() {
        cancelActiveRequests()
        requestJob?.cancel()
        _state.value = ExploreState.Loading
        requestJob = viewModelScope.launch {
            val filtersDeferred = async { loadCategoryFilters() }
            val useRedesignDeferred = async { loadUseRedesign() }
            val contentCard = currentContentCard()
            val recommendations = discoverRepository.getRecommendationsSuspend(
                endpointName = EndpointName.BapExplore,
                pos = RECOMMENDATIONS_POSITION,
                chunkSize = PAGE_SIZE,
            )
            when (recommendations) {
                is Either.Left -> _state.value = ExploreState.Error(recommendations.value)
                is Either.Right -> {
                    val result = recommendations.value
                    nextPageUrls.clear()
                    nextPageUrls.addAll(result.fetchMoreUrls)
                    discoverNavigation.setTrackingContext(result.trackingContext)
                    _state.value = ExploreState.Success(
                        filters = filtersDeferred.await().toImmutableList(),
                        gridList = buildGridList(
                            isLoggedIn = loginState.isLoggedIn,
                            result = result,
                            suggestionsData = null,
                            contentCard = contentCard,
                        ),
                        modalCard = contentCard?.takeIf { it.isModal }?.let { ContentCardUi(it, true) },
                        useRedesign = useRedesignDeferred.await(),
                    )
                }
            }
        }
    }

    /** Loads the next page of recommendations, if any; calls while a page loads are dropped. */
    fun loadMore() {
        val nextUrl = nextPageUrls.peekFirst() ?: return
        if (loadMoreJob?.isActive == true) return
        loadMoreJob = viewModelScope.launch {
            when (val result = discoverRepository.fetchMoreSuspend(discoverUrlResolver.invoke(nextUrl))) {
                is Either.Right -> {
                    // The link is dropped only after a successful fetch, so a failed page is
                    // tried again on the next call.
                    nextPageUrls.removeFirst()
                    nextPageUrls.addAll(result.value.fetchMoreUrls)
                    _state.update { current ->
                        if (current is ExploreState.Success) {
                            val known = current.gridList.map { it.id }.toSet()
                            // Grid keys must be unique, so items already shown are not added again.
                            val newItems = result.value.items
                                .filter { it.id !in known }
                                .map { GridItem.Recommendation(it) }
                            current.copy(gridList = current.gridList.addAll(newItems))
                        } else {
                            current
                        }
                    }
                }
                is Either.Left -> nmpLogWrapper.e(this@ExploreViewModel, result.value)
            }
        }
    }

    /** Cancels paging; the initial load keeps running until the view model is cleared. */
    fun cancelActiveRequests() {
        loadMoreJob?.cancel()
    }

    fun onExplorePageViewed() {
        pulseTrackerHelper.track(ExploreTracking.trackViewBapDiscover())
    }

    fun onItemClicked(context: Context, discoveryItem: DiscoveryItem) {
        discoverNavigation.onItemClicked(context, discoveryItem)
    }

    fun onItemDisplayed(discoveryItem: DiscoveryItem) {
        discoverNavigation.onItemDisplayed(discoveryItem)
    }

    // Suggestions

    /** Each suggestion is reported as viewed once per view model. */
    fun onViewSuggestion(title: String, tracking: PulseTrackingUi?) {
        if (!viewedSuggestions.add(title)) return
        tracking?.suggestions?.values?.forEach { event ->
            pulseTrackerHelper.trackAny(event)
        }
    }

    fun onClickSuggestionAd(adId: Long, tracking: PulseTrackingUi?, context: Context) {
        _lastClickedAdId.value = adId
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    fun onExpandSuggestion(expandLink: ExpandLinkUi, tracking: PulseTrackingUi?, context: Context) {
        context.getNavigator().set(
            context,
            GlobalScreens.SearchList(
                params = expandLink.params ?: emptyMap(),
                searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
            ),
        )
    }

    /** Replaces the suggestions slot's data; the row is rebuilt when the trigger changes. */
    fun updateSuggestion(suggestionId: String) {
        _state.update { current ->
            if (current is ExploreState.Success) {
                current.copy(
                    gridList = current.gridList.map { item ->
                        if (item is GridItem.SuggestionsContent) item.copy(trackedInScreen = true) else item
                    }.toPersistentList(),
                )
            } else {
                current
            }
        }
    }

    // Content cards

    /**
     * Marks the card as clicked, tracks the tap and opens the link of the tapped part. A part
     * without a link is reported, not thrown.
     */
    fun handleContentCardClick(
        contentCard: ContentCard,
        context: Context,
        buttonType: ContentCardButtonType,
        buttonClicked: Boolean = true,
    ) {
        contentCardRepository.markCurrentTorgetFrontpageCardAsClicked()
        val (title, link) = when (buttonType) {
            ContentCardButtonType.CARD -> contentCard.primaryButton?.text to contentCard.cardLink
            ContentCardButtonType.PRIMARY -> contentCard.primaryButton?.text to contentCard.primaryButton?.link
            ContentCardButtonType.BORDERLESS -> contentCard.borderlessButton?.text to contentCard.borderlessButton?.link
        }
        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = contentCard.id,
                categoryValue = contentCard.cardLocation.stringValue,
                title = title,
                buttonClicked = buttonClicked,
            ),
        )
        if (link != null) {
            openLink(context, link)
        } else {
            AssertUtils.sendException(IllegalStateException("Content card ${buttonType.name} does not contain a link"))
        }
    }

    /** The modal is shown once: it is dismissed as soon as it appears. */
    fun dismissModalCard(contentCard: ContentCard) {
        contentCardRepository.dismissCurrentTorgetFrontpageCard()
        _state.update { current ->
            if (current is ExploreState.Success && current.modalCard?.card == contentCard) {
                current.copy(modalCard = null)
            } else {
                current
            }
        }
    }

    /** Hides the promo first (so its exit animation plays), then tracks and dismisses it. */
    fun dismissPromoCard(contentCard: ContentCard) {
        pulseTrackerHelper.track(
            CommonTracking.trackDismissContentCard(
                cardId = contentCard.id,
                categoryValue = contentCard.cardLocation.stringValue,
                title = contentCard.primaryButton?.text,
            ),
        )
        contentCardRepository.dismissCurrentTorgetFrontpageCard()
        _state.update { current ->
            if (current is ExploreState.Success) {
                current.copy(
                    gridList = current.gridList.map { item ->
                        if (item is GridItem.ContentCardPromo && item.promoCard?.card == contentCard) {
                            item.copy(promoCard = item.promoCard.copy(visible = false))
                        } else {
                            item
                        }
                    }.toPersistentList(),
                )
            } else {
                current
            }
        }
    }

    private fun openLink(context: Context, link: String) {
        val navigator = context.getNavigator()
        // In-app routes first; anything the navigator cannot handle opens externally.
        if (!navigator.withUri(context, Uri.parse(link))) {
            auth.openExternalLink(context, link)
        }
    }

    private suspend fun loadCategoryFilters(): List<FilterItem> =
        when (val result = searchQuestRepository.getFilters(SearchKey.SEARCH_ID_BAP_COMMON, emptyMap())) {
            // No filter named "category" drops the category grid.
            is Either.Right -> result.value.filters?.find { it.name == CATEGORY_FILTER }?.filterItems.orEmpty()
            is Either.Left -> {
                nmpLogWrapper.e(this, result.value)
                emptyList()
            }
        }

    /** The first card state of the torget front page placement; anything but a card is no card. */
    private suspend fun currentContentCard(): ContentCard? =
        try {
            (contentCardRepository.contentCardTorgetFrontpageObservable.firstOrError().await() as? ContentCardState.ShowCard)
                ?.contentCard
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            null
        }

    private suspend fun loadUseRedesign(): Boolean =
        try {
            amplitudeUseCase.getExperiments(
                deviceId = "sdrn:oblera:environment:${SessionInfo.visitorId}",
                userId = "sdrn:spid.no:user:" + (spidInfo.spidUserId ?: ""),
            ).getVariantForExperiment(AmplitudeExperiment.RECOM_EXPLORE_OBJECTPAGE_REDESIGN) == ExperimentVariant.CHALLENGER
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            false
        }

    override fun onCleared() {
        super.onCleared()
        cancelActiveRequests()
    }

    private companion object {
        const val CATEGORY_FILTER = "category"
        const val RECOMMENDATIONS_POSITION = "android-bap-browse"
        const val PAGE_SIZE = 20
    }
}
