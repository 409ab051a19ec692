/*
 * Builds the state for the BAP explore screen: three requests run in parallel (category filters,
 * recommendations and the first content-card state), their results are zipped, and the screen
 * state moves from Loading to Success or Error through a StateFlow. Filter and recommendation
 * failures are turned into empty or error values, so in practice only a content-card failure
 * reaches State.Error. Running requests are held in a CompositeDisposable, which is cleared on
 * retry and when the view model is cleared. Content-card actions mark the card, send a tracking
 * event and then open the card's link.
 */
package no.fenrivex.bapexplore

import no.fenrivex.android.navigation.set
import no.fenrivex.android.navigation.goBack
import android.content.Context
import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.ui.components.compose.result.State
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.filter.FilterItem

class ExploreBapViewModel(
    private val searchQuestService: SearchQuestService,
    private val discoverRepository: DiscoverRepository,
    private val contentCardRepository: ContentCardRepository,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val finnAuth: FinnAuth
) : ViewModel() {
    var listState: Parcelable? = null
    private val _state = MutableStateFlow<State<ExploreBapState>>(State.Idle)
    val state: StateFlow<State<ExploreBapState>> = _state
    private val subscriptions = CompositeDisposable()
    var cachedRecommendations: DiscoveryResult? = null

    init {
        // Loading starts at construction, so the state leaves Idle before the screen calls
        // anything; onCreate adds nothing to this.
        requestResults()
    }

    private fun requestResults() {
        // Combined outcome of the three parallel requests
        data class ResultWrapper(
            val filterItems: List<FilterItem>,
            val recommendations: RecommendationResult,
            val contentCardState: ContentCardState
        )

        // Set before building the requests so that a retry shows Loading again rather than the
        // previous Error.
        _state.value = State.Loading
        val filterRequest = buildFilterRequest()
        val recommendationsRequest = buildRecommendationsRequest()
        val contentCardRequest = buildContentCardPromoRequest()

        // Zip emits only after all three sources succeed. Work is subscribed on the io scheduler,
        // and results are observed on the main thread, so _state is written from the main thread.
        Singles.zip(filterRequest, recommendationsRequest, contentCardRequest) { filterItems, recommendations, contentCard ->
            ResultWrapper(filterItems, recommendations, contentCard)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    val dContentCard = (result.contentCardState as? ContentCardState.ShowCard)?.contentCard
                    // A failed recommendations request becomes null here, which leaves out the
                    // recommendations header and sets the state's recommendations to null.
                    val discoveryResult = (result.recommendations as? RecommendationResult.Success)?.discoveryResult
                    updateStateWithResult(result.filterItems, dContentCard, discoveryResult)
                },
                { error ->
                    _state.value = State.Error(error)
                }
            )
            .addTo(subscriptions)
    }

    fun onCreate() {
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending zip so its callbacks never run after the view model is gone.
        subscriptions.clear()
    }

    private fun buildFilterRequest(): Single<List<FilterItem>> =
        searchQuestService.getFilters(SearchKey.SEARCH_ID_BAP_COMMON, emptyMap())
            .map {
                // Keeps only the items of the filter named "category". A null filters list or no
                // such filter yields an empty list, which later leaves out the category grid.
                it.filters?.find { it.name == "category" }?.filterItems.orEmpty()
            }.onErrorReturn { emptyList() }

    /**
     * The cast widens Success to the sealed type, so onErrorReturn can return Error and the zip
     * still completes when recommendations fail.
     */
    private fun buildRecommendationsRequest(): Single<RecommendationResult> =
        discoverRepository.getRecommendations(
            endpointName = EndpointName.BapExplore,
            scenario = "android-bap-browse",
            pageSize = 20
        ).map { RecommendationResult.Success(it) as RecommendationResult }
            .onErrorReturn { RecommendationResult.Error }

    /**
     * Takes only the first emission. If the observable completes without emitting, Empty is used,
     * but an error from it is passed on and fails the whole zip.
     */
    private fun buildContentCardPromoRequest(): Single<ContentCardState> {
        return contentCardRepository.contentCardTorgetFrontpageObservable
            .first(ContentCardState.Empty)
    }

    fun onRetry() {
        // Clearing first cancels any request still in flight, so an old result cannot overwrite
        // the new one.
        subscriptions.clear()
        requestResults()
    }

    fun goBack(context: Context) {
        context.getNavigator().goBack(context)
    }

    fun openFilterBottomSheet(context: Context) {
        context.getNavigator().set(context, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_BAP_COMMON))
    }

    fun openSearchCategory(category: String, context: Context) {
        context.getNavigator()
            .set(context, GlobalScreens.SearchList(mapOf("category" to listOf(category)), SearchKey.SEARCH_ID_BAP_COMMON))
    }

    fun openSearchBap(context: Context) {
        context.getNavigator()
            .set(context, GlobalScreens.GlobalSearch(SearchKey.SEARCH_ID_BAP_COMMON, context.resources.getString(R.string.search_bap)))
    }

    fun openObjectPage(id: Long, context: Context) {
        context.getNavigator().set(context, GlobalScreens.ObjectPage(id))
    }

    fun setRecommendations(recommendations: DiscoveryResult) {
        cachedRecommendations = recommendations
    }

    fun dismissContentCard(contentCard: ContentCard) {
        pulseTrackerHelper.track(
            CommonTracking.trackDismissContentCard(
                cardId = contentCard.cardId,
                categoryValue = contentCard.cardLocation.stringValue,
                title = contentCard.primaryButton?.text
            )
        )
        // The tracking event is sent before the card is dismissed in the repository.
        contentCardRepository.dismissCurrentTorgetFrontpageCard()
    }

    fun contentCardPrimaryButtonClicked(contentCard: ContentCard, context: Context) {
        // Each click handler marks the card as clicked before tracking and navigation, even when
        // the link turns out to be missing.
        contentCardRepository.markCurrentTorgetFrontpageCardAsClicked()
        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = contentCard.cardId,
                categoryValue = contentCard.cardLocation.stringValue,
                title = contentCard.primaryButton?.text,
                buttonClicked = true
            )
        )
        // openLink returns Unit, so the elvis branch runs only when the button or its link is
        // null, and in that case an exception is reported instead of navigating.
        contentCard.primaryButton?.link?.let { link -> openLink(context, link) }
            ?: AssertUtils.sendException(IllegalStateException("Primary button does not contain a link"))
    }

    fun contentCardBorderlessButtonClicked(contentCard: ContentCard, context: Context) {
        contentCardRepository.markCurrentTorgetFrontpageCardAsClicked()
        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = contentCard.cardId,
                categoryValue = contentCard.cardLocation.stringValue,
                title = contentCard.borderlessButton?.text,
                buttonClicked = true
            )
        )
        contentCard.borderlessButton?.link?.let { link -> openLink(context, link) }
            ?: AssertUtils.sendException(IllegalStateException("Borderless button does not contain a link"))
    }

    fun contentCardClicked(contentCard: ContentCard, context: Context) {
        contentCardRepository.markCurrentTorgetFrontpageCardAsClicked()
        // The title sent for a whole-card click is still the primary button's text, with
        // buttonClicked false.
        pulseTrackerHelper.track(
            CommonTracking.trackClickOnContentCard(
                cardId = contentCard.cardId,
                categoryValue = contentCard.cardLocation.stringValue,
                title = contentCard.primaryButton?.text,
                buttonClicked = false
            )
        )
        contentCard.cardLink?.let { link -> openLink(context, link) }
            ?: AssertUtils.sendException(IllegalStateException("FinnContentCard does not contain a link"))
    }

    private fun openLink(context: Context, link: String) {
        val uri = Uri.parse(link)
        val navigator = context.getNavigator()
        // The in-app navigator gets the first chance at the URI; only when it reports that it did
        // not handle it is the link opened as an external link.
        if (navigator.withUri(context, uri).not()) {
            finnAuth.openExternalLink(context, link)
        }
    }

    private fun updateStateWithResult(
        torgetFilters: List<FilterItem>,
        contentCard: ContentCard? = null,
        discoveryResult: DiscoveryResult? = null
    ) {
        // Items are added in a fixed order: category grid, then a non-modal promo, then the
        // recommendations header. For example, with no filters, a modal card and five
        // recommendations, the list is just the header and the card goes to modalContentCard.
        val items = mutableListOf<ExploreAdapterItem>()
        if (torgetFilters.isNotEmpty()) {
            items.add(ExploreAdapterItem.CategoryGrid(filters = torgetFilters))
        }
        // A null card and a modal card are both skipped here; modal cards are shown through
        // modalContentCard instead.
        if (contentCard?.isModal == false) {
            items.add(ExploreAdapterItem.Promo(contentCard))
        }
        if (discoveryResult?.items?.isNotEmpty() == true) {
            // A null isPersonal counts as false.
            items.add(ExploreAdapterItem.RecommendationsHeader(discoveryResult.isPersonal == true))
        }

        // discoveryResult is passed on even when its item list is empty, in which case there is
        // simply no header.
        _state.value = State.Success(
            ExploreBapState(
                items = items,
                recommendations = discoveryResult,
                modalContentCard = contentCard?.let { c -> if (c.isModal) c else null }
            )
        )
    }
}
