/*
 * Loads the job profile through SalaryRepository when the screen calls getExistingProfileData,
 * then either publishes the employments as a list or signals the screen to skip ahead. Nothing
 * loads until that call, and each call also tracks onboarding step 2.
 */
package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.userdata.UserProfileRepository

/**
 * Lists the employments of the job profile so the user can pick the one the salary is for. With
 * no active profile or no employments, the screen goes straight on to entering a new employment.
 */
class JobProfileCheckViewModel(
    private val salaryRepository: SalaryRepository,
    private val userProfileRepository: UserProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Stays Loading when the screen is sent onward, since Success is set only for a list that is
     * shown.
     */
    private val _state = MutableStateFlow<State<List<LastEmployment>>>(State.Loading)
    val state: StateFlow<State<List<LastEmployment>>> get() = _state

    /**
     * Carries only true; with no replay, an emit while nobody collects is lost.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    fun getExistingProfileData() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv55", 2, "Job profile check"))
        viewModelScope.launch {
            salaryRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { details ->
                    val profile = details.data?.profile
                    val employments = profile?.employments.orEmpty()
                    if (profile?.profileStatus?.id != 2 || employments.isEmpty()) {
                        // Taken for a missing profile or status, any status id other than 2, or an
                        // empty employment list.
                        _navigationEvent.emit(true)
                    } else {
                        // Example: status id 2 with three employments gives Success with those
                        // three.
                        _state.value = State.Success(employments)
                    }
                },
            )
        }
    }
}
