/*
 * Drives a user-check screen. It watches login state, loads the signed-in user's profile into a
 * state flow, copies the name, email and phone into the job profile, and routes onward based on a
 * remembered work situation. Each login change resets the state to Loading, then either fetches
 * the profile or marks the user as logged out. Every Rx subscription joins one CompositeDisposable
 * that is cleared with the view model. The work-situation choice lives both in Compose state and
 * in user preferences under one key, so it outlasts the view model.
 */
package no.fenrivex.android.candidateprofile.usercheck

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.auth.Account
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository

class UserCheckViewModel(
    loginState: LoginState,
    private val userProfileRepository: UserProfileRepository,
    private val jobProfileRepository: JobProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Holds the login observer and every profile and save subscription until onCleared.
     */
    private var disposable = CompositeDisposable()

    /**
     * Starts at Loading so the screen shows progress before the first login value arrives.
     */
    private val _state: MutableStateFlow<State<UserProfileData>> = MutableStateFlow(State.Loading)
    val state: StateFlow<State<UserProfileData>> get() = _state

    /**
     * Read from preferences once at construction; later changes go through saveSelection.
     */
    var selectedOption by mutableStateOf(getSelection())
        private set

    init {
        loginState
            .observe { loggedIn ->
                _state.value = State.Loading
                if (loggedIn) {
                    pulseTrackerHelper.track(
                        JobProfileTracking.trackJobUserCheckPageView(
                            stepName = "Logged in"
                        )
                    )
                    // Public, so the screen can call it again to retry after an error.
                    getExistingProfileData()
                } else {
                    pulseTrackerHelper.track(
                        JobProfileTracking.trackJobUserCheckPageView(
                            stepName = "Login"
                        )
                    )
                    _state.value = State.LoggedOut
                }
            }
            .addTo(disposable)
    }

    fun getExistingProfileData() {
        userProfileRepository.userProfile()
            .subscribe({
                // A null profile is reported as an error rather than as success.
                it?.let {
                    // The save runs as its own subscription and never changes state, so the
                    // profile is shown even if saving fails.
                    savePersonalDetails(
                        name = it.fullName,
                        email = it.email,
                        phoneNumber = it.phone
                    )
                    _state.value = State.Success(it)
                } ?: run {
                    _state.value = State.Error(
                        throwable = Throwable(
                            message = "Failed to get existing profile"
                        )
                    )
                }
            }, { throwable ->
                NmpLog.e(this, "Failed to get existing profile: $throwable")
                _state.value = State.Error(throwable)
            }).addTo(disposable)
    }

    /**
     * Nulls become empty strings before saving. Failures, including a successful response with no
     * data, are only logged.
     */
    private fun savePersonalDetails(name: String?, email: String?, phoneNumber: String?) {
        jobProfileRepository.savePersonalDetails(
            name = name.orEmpty(),
            email = email.orEmpty(),
            phone = phoneNumber.orEmpty()
        ).subscribe({ response ->
            if (!response.isSuccessful || response.body()?.data == null) {
                NmpLog.e(this, "Failed to save profile")
            }
        }, { throwable ->
            NmpLog.e(this, "Failed to save profile: $throwable")
        }).addTo(disposable)
    }

    fun goBack(context: Context): Boolean {
        return getNavigator(context).goBack(context)
    }

    /**
     * EMPLOYED goes to the job title step; STUDENT and UNEMPLOYED both go to education.
     */
    fun next(context: Context) {
        when (selectedOption) {
            WorkSituation.EMPLOYED -> {
                getNavigator(context).set(context = context, destination = JobScreens.JobTitle)
            }

            WorkSituation.STUDENT,
            WorkSituation.UNEMPLOYED -> {
                getNavigator(context).set(context = context, destination = JobScreens.Education)
            }
        }
    }

    fun logOut() {
        Account.logout()
    }

    /**
     * Updates the observable choice first, then stores its enum name under the key that
     * getSelection reads.
     */
    fun saveSelection(workSituation: WorkSituation) {
        selectedOption = workSituation
        userPreferences.setPref(
            key = "job-profile-work-situation",
            value = workSituation.name
        )
    }

    /**
     * Compares the stored string with each enum name. An unknown or missing value falls back to
     * EMPLOYED.
     */
    private fun getSelection(): WorkSituation {
        return WorkSituation.values()
            .firstOrNull {
                userPreferences.getPref(
                    key = "job-profile-work-situation",
                    default = WorkSituation.EMPLOYED.name
                ) == it.name
            }
            ?: WorkSituation.EMPLOYED
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the current subscriptions but leaves the container usable.
        disposable.clear()
    }
}
