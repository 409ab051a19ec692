/*
 * Drives the contact-information step of the job profile: on creation it loads any existing
 * profile, and on save it sends name, email and phone, then activates the profile. Screen state
 * (isLoading, jobProfile) lives in Compose state holders, while one-off outcomes go out through
 * two shared flows, error toasts and profile completion. Activation writes several preference
 * flags, records a tracking event, starts the email toggle update and emits completion. Every
 * failure path shows the generic error toast, and most also clear isLoading.
 */
package no.fenrivex.android.candidateprofile.contactinfo

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.candidateprofile.StringResourceToastEvent
import no.fenrivex.android.candidateprofile.ToastEvent
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.dna.R
import no.fenrivex.storage.UserPreferences

class ContactInfoViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val userPreferences: UserPreferences,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    /**
     * Emits true once activation succeeds; with no replay, a value emitted while nothing collects
     * is lost, and the one-slot DROP_OLDEST buffer means tryEmit never fails, keeping only the
     * newest pending value.
     */
    private val _jobProfileComplete = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val jobProfileComplete = _jobProfileComplete.asSharedFlow()

    /**
     * Same buffering as jobProfileComplete, so toasts raised before the screen collects are not
     * shown later.
     */
    private val _toastEvents = MutableSharedFlow<ToastEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val toastEvents = _toastEvents.asSharedFlow()

    /**
     * Compose state, so screens reading isLoading recompose when it changes; it also blocks
     * overlapping saves.
     */
    private var isLoadingState = mutableStateOf(false)
    var isLoading: Boolean
        set(value) {
            isLoadingState.value = value
        }
        get() = isLoadingState.value

    /**
     * Null until the initial load finishes, and stays null when the response carries no profile
     * data.
     */
    private val jobProfileState = mutableStateOf<Profile?>(null)
    var jobProfile: Profile?
        set(value) {
            jobProfileState.value = value
        }
        get() = jobProfileState.value

    init {
        getExistingProfileData()
    }

    private fun getExistingProfileData() {
        isLoading = true

        viewModelScope.launch {
            try {
                val response = jobProfileRepository.getProfileData().await()
                jobProfile = response.data?.profile
                isLoading = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                isLoading = false
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    internal fun savePersonalDetails(
        name: String,
        email: String,
        phone: String
    ) {
        // Ignores the call while the initial load or an earlier save is still running.
        if (isLoading) return

        viewModelScope.launch {
            isLoading = true
            try {
                val result =
                    jobProfileRepository
                        .savePersonalDetails(name, email, phone)
                        .await()

                if (result.isSuccessful) {
                    // A successful status with no data in the body is still treated as an error.
                    result.body()?.data?.let {
                        // isLoading is not reset on this path; activateProfile clears it only on
                        // failure, so after success it stays true while completion is emitted.
                        activateProfile()
                    } ?: run {
                        isLoading = false
                        _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                    }
                } else {
                    isLoading = false
                    _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                isLoading = false
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    private suspend fun activateEmailToggle() {
        // Launches a separate coroutine and returns at once, so activateProfile emits completion
        // without waiting for the toggle; a toggle failure only produces a toast afterwards.
        viewModelScope.launch {
            try {
                val response = jobProfileRepository.updateEmailToggle(true).await()
                if (!response.isSuccessful) {
                    isLoading = false
                    _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    private suspend fun activateProfile() {
        try {
            val response =
                jobProfileRepository.activateProfile().await()
            // Extracted before checking isSuccessful; each step is null-safe, so a missing body
            // just yields null.
            val profileStatus = response
                .body()
                ?.data
                ?.updateProfileStatus
                ?.profileStatus

            if (response.isSuccessful) {
                userPreferences.setBoolean("job-profile-active", true)

                /*
                Trigger showing the job profile value prop.
                 */
                userPreferences.setBoolean("show-job-profile-value-prop", true)
                userPreferences.setBoolean(JOB_PROFILE_ONBOARDING_COMPLETE, true)
                pulseTrackerHelper.track(JobProfileTracking.createJobProfileSaveEvent())
                /**
                 * Levere bool for å holde status på hvorvidt brukerne har besøkt
                 * landingsiden (JobProfileLandingScreen)
                 */
                userPreferences.setBoolean("job-profile-landing-page-shown", false)
                // Stores an empty string when the response carried no status name.
                userPreferences.setPref(JOB_PROFILE_NAME, profileStatus?.name.orEmpty())
                activateEmailToggle()
                // Sent only after all preferences are written and the email toggle request has
                // started.
                _jobProfileComplete.tryEmit(true)
            } else {
                isLoading = false
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            isLoading = false
            _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
            NmpLog.e(this@ContactInfoViewModel, e)
        }
    }
}

/**
 * Preference key for the activated profile's status name, written in activateProfile.
 */
const val JOB_PROFILE_NAME = "job-profile-name"

const val JOB_PROFILE_ONBOARDING_COMPLETE = "job-profile-onboarding-complete-for-confirmation"
