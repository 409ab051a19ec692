/*
 * Loads a listing's statistics page and answers its taps. The listing id is parsed once from the
 * web address; load puts Loading, then Success or Error into a StateFlow the screen collects, and
 * Retry runs it again. Tracking and the edit action read the ad summary from the latest Success,
 * so they do nothing until a load has succeeded with a summary. Visibility and ad taps need only
 * the parsed id.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.state.State
import com.talvimex.state.getSuccessOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.set
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens
import no.fenrivex.recommerce.adinput.statistics.tracking.StatisticsTracking
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase

/**
 * The statistics page of one listing. targetUrl is the page's web address,
 * ".../recommerce/statistics/{adId}"; without a numeric id the page shows an error.
 */
class StatisticsDetailsViewModel(
    private val getStatisticsDetailsUseCase: GetStatisticsDetailsUseCase,
    private val targetUrl: String,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val recommerceAdManagementNavigation: RecommerceAdManagementNavigation,
) : ViewModel() {

    private val listingId: Long? = Uri.parse(targetUrl).path
        ?.removePrefix("/recommerce/statistics")
        ?.trimStart('/')
        ?.toLongOrNull()

    private val _state = MutableStateFlow<State<StatisticsDetailsData>>(State.Loading)
    /**
     * Exposes the flow read-only, so only this class sets the state.
     */
    val state: StateFlow<State<StatisticsDetailsData>> get() = _state

    /**
     * Loading starts when the view model is created, before the screen collects anything.
     */
    init {
        load()
    }

    private fun load() {
        _state.value = State.Loading
        // With no id the error is set and no coroutine starts, so nothing is fetched.
        val listingId = listingId ?: run {
            _state.value = State.Error(IllegalStateException("Invalid URL: $targetUrl"))
            return
        }
        // viewModelScope cancels the fetch when the view model is cleared.
        viewModelScope.launch {
            _state.value = try {
                State.Success(StatisticsDetailsData(getStatisticsDetailsUseCase(listingId.toString())))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled fetch ends quietly instead of showing an
                // error.
                throw e
            } catch (e: Exception) {
                State.Error(e)
            }
        }
    }

    fun trackViewFullAdStatistics() {
        // Nothing is tracked while loading, after a failure or when the summary is null.
        val adSummary = getSuccessOrNull(_state.value)?.content?.adSummary ?: return
        pulseTrackerHelper.track(
            StatisticsTracking.trackViewFullAdStatistics(
                adId = adSummary.id.toString(),
                adName = adSummary.data?.title,
                adType = adSummary.adType.value,
                adUrl = targetUrl,
            ),
        )
    }

    fun onClickEvent(event: FullAdStatisticsClickEvent) {
        // Null unless the last load succeeded with a summary; each branch below decides whether it
        // needs it.
        val adSummary = getSuccessOrNull(_state.value)?.content?.adSummary
        when (event) {
            is FullAdStatisticsClickEvent.AdClicked -> listingId?.let {
                recommerceAdManagementNavigation.toObjectPage(event.context, it)
            }

            is FullAdStatisticsClickEvent.BuyExtraVisibilityClicked -> listingId?.let { adId ->
                adSummary?.let {
                    pulseTrackerHelper.track(
                        StatisticsTracking.trackClickGetMoreVisibility(adId.toString(), it.data?.title, it.adType.value, targetUrl),
                    )
                }
                val visibilityUrl = Uri.parse(targetUrl).buildUpon()
                    .path("/recommerce/visibility-options")
                    .clearQuery()
                    .appendQueryParameter("adId", adId.toString())
                    .build()
                    .toString()
                event.context.getNavigator().set(event.context, StatisticsScreens.BuyExtraVisibility(visibilityUrl))
            }

            is FullAdStatisticsClickEvent.EditAdClicked -> if (listingId != null && adSummary != null) {
                pulseTrackerHelper.track(
                    StatisticsTracking.trackClickEditAd(listingId.toString(), adSummary.data?.title, adSummary.adType.value, targetUrl),
                )
                recommerceAdManagementNavigation.toEditor(event.context, listingId, adSummary.adType)
            }

            // Retry sets Loading again and refetches; with an address that has no id it only
            // repeats the error.
            FullAdStatisticsClickEvent.Retry -> load()
        }
    }
}
