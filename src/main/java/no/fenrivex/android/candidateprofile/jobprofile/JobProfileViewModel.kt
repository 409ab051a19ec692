/*
 * Loads a job profile and its recommendation-email setting from the repository when the view model
 * is created and again on refresh. The profile is published as a loading, success or error state,
 * and the setting as Compose state. Each repository result is folded into either a state update or
 * a log entry. One-shot navigation events go through a shared flow: to the work-situation screen
 * when the profile is not active, and back after deletion. Page views and the email toggle are
 * reported to the tracker.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.data.Settings
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import unnamed.JobProfileRepository

class JobProfileViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val userPreferences: UserPreferences,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Starts as Loading and is changed only by getProfileData, so a failed reload replaces an
     * earlier Success with Error.
     */
    private val _state = MutableStateFlow<State<Profile>>(State.Loading)
    /**
     * With replay 0, events emitted while nothing collects are lost; with a collector, the single
     * slot plus DROP_OLDEST means tryEmit never fails.
     */
    private val _navigationEvent: MutableSharedFlow<NavigationEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    var navigationEvent: SharedFlow<NavigationEvent> = _navigationEvent.asSharedFlow()

    val state: StateFlow<State<Profile>> get() = _state

    /**
     * Holds only the first RECOMMENDATION_EMAIL setting, or null before loading or when none
     * exists; a failed load keeps the previous value.
     */
    val settings: MutableState<Settings?> = mutableStateOf<Settings?>(null)

    var isRefreshing = MutableStateFlow(false)

    init {
        getProfileData()
        getProfileSettings()
    }

    /**
     * Both loads run as separate coroutines in no fixed order, and state is not reset to Loading,
     * so old values stay visible until results arrive.
     */
    fun refreshProfileData() {
        getProfileData()
        getProfileSettings()
    }

    fun getProfileData() {
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    _state.value = State.Error(Throwable("Failed to get profile data"))
                    NmpLog.e(this, it)
                },
                ifRight = {
                    val profile = it.data?.profile
                    // Status id 2 marks an active profile
                    if (profile != null && profile.profileStatus?.id == 2) {
                        _state.value = State.Success(profile)
                    } else {
                        // Reached both when the profile is missing and when its status is not 2;
                        // the navigation event is emitted before the state becomes Error.
                        _navigationEvent.tryEmit(NavigationEvent.NavigateToWorkSituation)
                        _state.value = State.Error(Exception("Profile is not active"))
                    }
                },
            )
        }
    }

    fun updateEmailToggle(isChecked: Boolean) {
        // Tracked before the request, so it is counted even if the update fails; success changes
        // no local state, including settings.
        pulseTrackerHelper.track(JobProfileTracking.trackWeeklyDigestToggle())
        viewModelScope.launch {
            jobProfileRepository.updateEmailToggle(isChecked).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                },
                ifRight = {
                },
            )
        }
    }

    private fun getProfileSettings() {
        viewModelScope.launch {
            jobProfileRepository.getProfileSettings().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                },
                ifRight = {
                    settings.value = it.data?.settings?.find { setting -> setting.settingType == SettingType.RECOMMENDATION_EMAIL }
                },
            )
        }
    }

    fun deleteJobProfile() {
        viewModelScope.launch {
            // A failed delete is only logged, so the screen gets no event and stays where it is.
            jobProfileRepository.deleteProfile().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                },
                ifRight = {
                    _navigationEvent.tryEmit(NavigationEvent.NavigateBack)
                },
            )
        }
    }

    fun trackJobProfilePageView() {
        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileFrontPageView())
    }

    fun trackJobProfileSettingsPageView() {
        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileSettingsPageView())
    }

    private fun canShowProfileCompletionDialog(): Boolean {
        val completedOnboarding = userPreferences.getBoolean("job-profile-onboarding-complete-for-confirmation", false)
        if (completedOnboarding) {
            return true
        }
        return false
    }
}
