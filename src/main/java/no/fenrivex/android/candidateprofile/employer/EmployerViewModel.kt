/*
 * Keeps the employer text in a SavedStateHandle and saves it through JobProfileRepository.
 * saveText stores the text, and the view reads it back through queryString. saveCompanyNameData
 * awaits the repository result in viewModelScope. It emits a navigation event to
 * JobScreens.Education on success, or a generic error toast on failure. Events go through shared
 * flows with no replay, so only collectors subscribed at emit time receive them.
 */
package no.fenrivex.android.candidateprofile.employer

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
import no.fenrivex.dna.R

private const val EMPLOYER_QUERY_TEXT = "employerQueryText"

class EmployerViewModel constructor(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Read from the handle on every access, so it is null until saveText first runs and survives
     * process recreation along with the handle.
     */
    val queryString: String?
        get() = savedStateHandle.get<String>(EMPLOYER_QUERY_TEXT)

    /**
     * With an extra buffer of one and DROP_OLDEST, tryEmit never suspends or fails; a slow
     * collector sees only the newest pending event.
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

    fun saveCompanyNameData(companyName: String) {
        viewModelScope.launch {
            try {
                val response = jobProfileRepository.saveCompanyNameData(
                    companyName
                ).await()

                // A successful response with a null data field still counts as a failure and shows
                // the error toast.
                if (response.isSuccessful && response.body()?.data != null) {
                    _navigationEvents.tryEmit(JobScreens.Education)
                } else {
                    _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine, for example when viewModelScope is
                // cleared, does not surface as an error toast.
                throw e
            } catch (e: Exception) {
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    /**
     * This is the only writer of the key that queryString reads.
     */
    internal fun saveText(text: String) {
        savedStateHandle[EMPLOYER_QUERY_TEXT] = text
    }
}
