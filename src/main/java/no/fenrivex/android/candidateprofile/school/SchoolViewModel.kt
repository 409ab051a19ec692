/*
 * Holds the school name a user enters and saves it through the repository, then signals either
 * navigation to the specialization step or a generic error toast. The entered text lives in the
 * SavedStateHandle, so saveText writes it and educationSchoolText reads it back, surviving process
 * recreation. Results reach the UI only through two one-shot SharedFlows, and nothing is replayed
 * to late collectors.
 */
package no.fenrivex.android.candidateprofile.school

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.candidateprofile.StringResourceToastEvent
import no.fenrivex.android.candidateprofile.ToastEvent
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.dna.R as DnaR

class SchoolViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * No replay and one buffered slot with DROP_OLDEST means tryEmit never suspends or fails. An
     * event emitted while nothing collects is lost, and a newer unconsumed event replaces an older
     * one.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationDestination>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navigationEvents: SharedFlow<NavigationDestination> = _navigationEvents.asSharedFlow()

    private val _toastEvents = MutableSharedFlow<ToastEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val toastEvents: SharedFlow<ToastEvent> = _toastEvents.asSharedFlow()

    val educationSchoolText: String?
        get() = savedStateHandle.get<String>(SELECTED_EDUCATION_SCHOOL)

    fun saveLastEducationSchool(school: String) {
        viewModelScope.launch {
            try {
                val result = jobProfileRepository.saveLastEducationSchool(school).await()
                val educationSchoolResponseShell = result.body()?.data

                // Navigation needs both a successful HTTP status and a non-null data payload, so a
                // success response with an empty body still shows the error toast.
                if (result.isSuccessful && educationSchoolResponseShell != null) {
                    _navigationEvents.tryEmit(JobScreens.Specialization)
                } else {
                    _toastEvents.tryEmit(StringResourceToastEvent(DnaR.string.generic_error))
                }
            } catch (e: Exception) {
                // CancellationException must be rethrown
                if (e is CancellationException) {
                    throw e
                }
                // Any other exception from the request or await shows the same generic toast and
                // is logged.
                _toastEvents.tryEmit(StringResourceToastEvent(DnaR.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    internal fun saveText(text: String) {
        savedStateHandle[SELECTED_EDUCATION_SCHOOL] = text
    }
}

private const val SELECTED_EDUCATION_SCHOOL = "SELECTED_EDUCATION_SCHOOL"
