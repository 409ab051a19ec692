/*
 * Loads one ad-bump challenge from the reward-center repository and exposes it as a state flow
 * that starts as Loading and ends as Success or Error. The challenge id is the last path segment
 * of the target URL, read once at construction, and the first fetch starts from init. Tracking
 * calls take the challenge title and call-to-action text from whatever content is loaded at that
 * moment.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.tracking.GrowthTracking
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.ui.components.compose.result.State

class AdBumpViewModel(
    private val rewardCenterRepository: RewardCenterRepository,
    targetUrl: String,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    private val _state = MutableStateFlow<State<AdBumpData>>(State.Loading)
    val state: StateFlow<State<AdBumpData>> = _state

    /**
     * For example, a path ending in /challenge/42 gives 42, while a URL with no path segment gives
     * null, which fetchData turns into an error state.
     */
    private val challengeId: String? = Uri.parse(targetUrl).lastPathSegment

    init {
        fetchData()
    }

    fun fetchData() {
        viewModelScope.launch {
            if (challengeId == null) {
                _state.value = State.Error(IllegalStateException("Invalid URL"))
                return@launch
            }
            val response = try {
                rewardCenterRepository.getAdBumpRewardData(challengeId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.value = State.Error(e)
                return@launch
            }
            response.also {
                if (it.isSuccessful) {
                    it.body()?.let { adBumpRewardResponse ->
                        _state.value = State.Success(AdBumpData(adBumpRewardResponse))
                    } ?: run {
                        _state.value = State.Error(IllegalStateException("Response is null"))
                    }
                } else {
                    // A failed response is reported as a critical exception before the error state
                    // is set.
                    Throwable("Failed to fetch Rewards Center content").also { exception ->
                        AssertUtils.sendCriticalException(exception)
                        _state.value = State.Error(exception)
                    }
                }
            }
        }
    }

    fun retry() {
        // For retry, make the start state to be loading.
        _state.value = State.Loading
        // fetchData does not reset the state itself, so without the line above the old error would
        // stay visible until the new result arrives.
        fetchData()
    }

    fun trackViewRewardChallenge(url: String) {
        pulseTrackerHelper.track(GrowthTracking.trackViewRewardChallenge(url, challengeName()))
    }

    fun trackAdClicked(url: String) {
        // Empty text is sent when nothing is loaded or the listing action is missing.
        val ctaString = loadedContent()?.sections?.nextStep?.actions?.createListing?.text.orEmpty()
        pulseTrackerHelper.track(GrowthTracking.trackClickRewardChallengeCTA(url, challengeName(), ctaString))
    }

    private fun loadedContent() = (_state.value as? State.Success)?.data?.content

    /**
     * The challenge's title once loaded; before that, its id from the URL.
     */
    private fun challengeName(): String = loadedContent()?.sections?.head?.title ?: challengeId.orEmpty()
}
