/*
 * Loads challenge details for the id in the last path segment of the target URL and publishes the
 * result as a State flow, with a separate flag for refreshing. Retry and refresh both rerun the
 * same fetch. The tracking calls use the challenge name kept from the latest successful load.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.talvimex.state.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils

internal class ChallengeDetailsViewModel(
    private val rewardCenterRepository: RewardCenterRepository,
    targetUrl: String,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {
    private val _state: MutableStateFlow<State<ChallengeDetailsData>> = MutableStateFlow(State.Loading)
    val state: StateFlow<State<ChallengeDetailsData>> = _state

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val challengeId: String? = Uri.parse(targetUrl).lastPathSegment

    /**
     * Set only on a successful load, so both tracking methods do nothing until one completes.
     */
    private var challengeName: String? = null

    init {
        fetchData()
    }

    fun fetchData() {
        viewModelScope.launch {
            // Clears the refresh flag here too, since this path returns before the shared reset
            // below.
            if (challengeId == null) {
                _state.value = State.Error(IllegalStateException("Invalid URL"))
                _isRefreshing.value = false
                return@launch
            }

            val data: State<ChallengeDetailsData> =
                when (val result = rewardCenterRepository.getChallengeDetailsData(challengeId)) {
                    is Either.Left -> {
                        // The Left value is dropped; a Throwable with a fixed message is both
                        // reported and placed in the Error state.
                        val exception = Throwable("Failed to fetch Rewards Center content")
                        AssertUtils.sendCriticalException(exception)
                        State.Error(exception)
                    }
                    is Either.Right -> {
                        challengeName = result.value.context.challengeName
                        State.Success(ChallengeDetailsData(result.value))
                    }
                }
            // Both flows change only after this one-second wait. Until then, state keeps its
            // previous value, or Loading after retry.
            delay(1_000)
            _isRefreshing.value = false
            _state.value = data
        }
    }

    fun retry() {
        // Unlike refresh, retry replaces the shown content with Loading before fetching again.
        _state.value = State.Loading
        fetchData()
    }

    fun refresh() {
        // A refresh requested while the flag is set is ignored.
        if (_isRefreshing.value) return
        _isRefreshing.value = true
        fetchData()
    }

    fun trackViewRewardChallenge(url: String) {
        challengeName?.let { challengeName ->
            pulseTrackerHelper.track(GrowthTracking.trackViewRewardChallenge(url, challengeName))
        }
    }

    fun trackAdClicked(url: String, ctaString: String) {
        challengeName?.let { challengeName ->
            pulseTrackerHelper.track(
                GrowthTracking.trackClickRewardChallengeCTA(
                    url,
                    challengeName,
                    ctaString
                )
            )
        }
    }
}
