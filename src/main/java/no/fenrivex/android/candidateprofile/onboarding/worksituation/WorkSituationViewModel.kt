/*
 * Runs the work situation step. While the user is logged in, it loads the account profile,
 * publishes it as a State, and copies the name, email and phone into the job profile. The selected
 * situation is kept in memory and in user preferences. It is sent to the server by
 * updateWorkSituation, which then emits a navigation signal. next picks the following screen. Rx
 * subscriptions live in disposable, and coroutines run in viewModelScope.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.auth.Account
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.usercheck.JOB_PROFILE_WORK_SITUATION
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

/**
 * The work situation step, first in creating a job profile and in the salary comparison. A
 * logged-in user's contact details are saved to the job profile as the step opens; the chosen
 * situation is stored locally and sent when the user moves on.
 */
class WorkSituationViewModel(
    loginState: LoginState,
    private val userProfileRepository: UserProfileRepository,
    private val onboardingRepository: OnboardingRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Holds the login observer and each profile subscription, and onCleared clears them.
     */
    private val disposable = CompositeDisposable()

    /**
     * Starts as Loading until the login state or the profile fetch replaces it.
     */
    private val _state: MutableStateFlow<State<UserProfileData>> = MutableStateFlow(State.Loading)
    val state: StateFlow<State<UserProfileData>> get() = _state

    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    /**
     * Read from preferences when the view model is built, so a choice stored earlier is selected
     * again.
     */
    var selectedOption by mutableStateOf(getSelection())
        private set

    init {
        // Each emission is handled: true fetches the profile again and false sets LoggedOut. A
        // later login therefore reloads the data.
        loginState
            .observe { loggedIn ->
                if (loggedIn) {
                    getExistingJobProfileData()
                } else {
                    _state.value = State.LoggedOut
                }
            }
            .addTo(disposable)
    }

    fun getExistingJobProfileData() {
        _state.value = State.Loading
        // Each call adds another subscription to disposable, and all of them stay there until
        // onCleared.
        userProfileRepository.userProfile()
            .subscribe({ profile ->
                if (profile == null) {
                    // A missing profile becomes an Error state with a fixed message instead of a
                    // success.
                    _state.value = State.Error(Throwable("Failed to get existing profile"))
                } else {
                    // The save is started but not awaited, so Success is published at once and a
                    // failed save is only logged.
                    savePersonalDetails(profile)
                    _state.value = State.Success(profile)
                }
            }, { throwable ->
                NmpLog.e(this, throwable)
                _state.value = State.Error(throwable)
            }).addTo(disposable)
    }

    private fun savePersonalDetails(profile: UserProfileData) {
        viewModelScope.launch {
            // Missing name, email or phone values are sent as empty strings.
            onboardingRepository.savePersonalDetails(
                fullName = profile.fullName.orEmpty(),
                email = profile.email.orEmpty(),
                phone = profile.phone.orEmpty(),
            ).onLeft { NmpLog.e(this, it) }
        }
    }

    /**
     * Sends the chosen situation; the screen moves on whether or not the server took it.
     */
    fun updateWorkSituation() {
        viewModelScope.launch {
            // Failure is only logged and the navigation signal follows either way.
            onboardingRepository.updateWorkSituation(selectedOption).onLeft { NmpLog.e(this, it) }
            _navigationEvent.emit(true)
        }
    }

    /**
     * In onboarding, employed users go on to their last employment and the others to their
     * education. In the salary comparison the next step is the employment the salary is for.
     */
    fun next(context: Context, isOnboarding: Boolean) {
        // The branches are checked in order, so outside onboarding the selection is ignored. With
        // isOnboarding true and EMPLOYED selected, the destination is Employment. Any other
        // situation leads to Education.
        val destination = when {
            !isOnboarding -> JobScreens.SalaryEmployment(null)
            selectedOption == WorkSituation.EMPLOYED -> JobScreens.Employment
            else -> JobScreens.Education
        }
        getNavigator(context).set(context, destination)
    }

    /**
     * Returns whatever the navigator reports for the back step.
     */
    fun goBack(context: Context): Boolean = getNavigator(context).goBack(context)

    fun logOut() {
        Account.logout()
    }

    fun saveSelection(workSituation: WorkSituation) {
        // The enum name is stored, and getSelection matches on that name when the view model is
        // built again.
        selectedOption = workSituation
        userPreferences.setPref(key = JOB_PROFILE_WORK_SITUATION, value = workSituation.name)
    }

    fun trackOnboardingStep() {
        // Reports this screen as onboarding step 1.
        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileOnboardingSteps("job_pv23", 1, "Work situation"))
    }

    fun trackSalaryWorkSituation() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryWorkSituation())
    }

    /**
     * An unknown stored name falls back to EMPLOYED.
     */
    private fun getSelection(): WorkSituation {
        val stored = userPreferences.getPref(key = JOB_PROFILE_WORK_SITUATION, default = WorkSituation.EMPLOYED.name)
        // Matches the stored name against the enum entries. A name that matches none of them falls
        // back to the default.
        return WorkSituation.entries.firstOrNull { it.name == stored } ?: WorkSituation.EMPLOYED
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the login observer and any profile subscriptions, so no callback
        // writes state after the view model is gone.
        disposable.clear()
    }
}
