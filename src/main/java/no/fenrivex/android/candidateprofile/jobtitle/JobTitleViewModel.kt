/*
 * Holds the job-title step's state and work. Typed text lives in the SavedStateHandle so it
 * survives recreation. saveJobTitleData stores the title in user preferences, then sends it to the
 * repository on viewModelScope. The outcome is reported only through two one-shot event flows, one
 * for navigation and one for error toasts, which the view consumes.
 */
package no.fenrivex.android.candidateprofile.jobtitle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.rx2.await

import no.fenrivex.android.candidateprofile.StringResourceToastEvent
import no.fenrivex.android.candidateprofile.ToastEvent
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.storage.UserPreferences

/**
 * Preference key under which the chosen title is kept locally.
 */
const val JOB_PROFILE_JOB_TITLE = "job-profile-job-title"

/**
 * Saved-state key for the text currently in the field.
 */
private const val QUERY_TEXT = "queryText"


class JobTitleViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val userPreferences: UserPreferences,
    private val savedStateHandle: SavedStateHandle
): ViewModel() {

        /**
         * With no replay and a one-slot buffer that drops the oldest, tryEmit never fails. An
         * event emitted while nobody collects is lost, and a second pending event replaces the
         * first.
         */
        private val _navigationEvents = MutableSharedFlow<NavigationDestination>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val navigationEvents: SharedFlow<NavigationDestination> = _navigationEvents.asSharedFlow()

        private val _toastEvents = MutableSharedFlow<ToastEvent>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val toastEvents: SharedFlow<ToastEvent> = _toastEvents.asSharedFlow()

        internal fun saveJobTitleData(title: String) {
            viewModelScope.launch {
                // The preference is written before the request, so it keeps the title even when
                // the save fails.
                userPreferences.setPref(JOB_PROFILE_JOB_TITLE, title)
                try {
                    val result =
                        jobProfileRepository.saveJobTitleData(title).await()
                    // Success needs both an HTTP success and non-null data in the body; a
                    // successful response with null data still shows the error toast.
                    if (result.isSuccessful && result.body()?.data != null) {
                        _navigationEvents.tryEmit(JobScreens.Employer)
                    } else
                        _toastEvents.tryEmit(StringResourceToastEvent(no.fenrivex.dna.R.string.generic_error))
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling viewModelScope ends the coroutine instead of
                    // reaching the generic handler below, which would toast and log.
                    throw e
                } catch (e: Exception) {
                    _toastEvents.tryEmit(StringResourceToastEvent(no.fenrivex.dna.R.string.generic_error))
                    NmpLog.e(this, e)
                }
            }
        }

        internal fun saveText(text: String) {
            // Called on each text change and suggestion pick; the stored value is what next
            // submits.
            savedStateHandle[QUERY_TEXT] = text
        }
        /**
         * Null until saveText has run at least once for this saved state.
         */
        val queryString: String?
            get() = savedStateHandle[QUERY_TEXT]
}
