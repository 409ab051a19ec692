/*
 * Holds the rewards center screen state and loads its content from the repository. A load starts
 * on creation and again on each refresh. Each load waits one second, then maps the repository's
 * Either result to Error or Success and publishes it. It also forwards tracking events and keeps
 * the onboarding-seen flag in user preferences.
 */
package com.oblera.nmp.growth.rewardscenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.growth.data.RewardsCenterResponse
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.talvimex.state.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.storage.UserPreferences

class RewardsCenterViewModel(
    private val rewardCenterRepository: RewardCenterRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val userPreferences: UserPreferences
) : ViewModel() {

    private val _state: MutableStateFlow<State<RewardsCenterData>> =
        MutableStateFlow(value = State.Loading)
    val state: StateFlow<State<RewardsCenterData>>
        get() = _state

    private val _isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    init {
        _state.value = State.Loading
        fetchData()
    }

    private fun fetchData() {
        viewModelScope.launch {
            // Short delay before loading the content
            delay(1000L)
            rewardCenterRepository.getRewardCenterContent()
                .fold(
                    ifLeft = { State.Error(it) },
                    ifRight = { State.Success(RewardsCenterData(content = it)) }
                )
                .also { state ->
                    _isRefreshing.value = false
                    // The refreshing flag is cleared on both error and success, so a failed load
                    // still allows the next refresh.
                    _state.value = state
                }
        }
    }

    fun refresh() {
        // Drops a refresh while one is in flight. The first fetch from init never sets this flag,
        // so a refresh during it still starts a second fetch.
        if (_isRefreshing.value) return
        _isRefreshing.value = true
        fetchData()
    }

    fun trackPulseEvent(event: PulseEvent) {
        pulseTrackerHelper.track(event)
    }

    /**
     * Defaults to true, so the modal shows until hideOnboardingModal stores false under the same
     * key.
     */
    fun showOnboardingModal(): Boolean = userPreferences.getBoolean(ROW_ONBOARDING_KEY, true)
    fun hideOnboardingModal() = userPreferences.setBoolean(ROW_ONBOARDING_KEY, false)

    companion object {
        private const val ROW_ONBOARDING_KEY = "rewards-center-onboarding-seen"
    }
}
