/*
 * Keeps the user's specialisation text in SavedStateHandle and sends an education degree to the
 * repository. The outcome comes back to the UI as one-shot events: a navigation target on success,
 * or a generic error toast. Both event flows have no replay, so events emitted while nothing
 * collects are lost. Each flow holds one buffered event and drops the oldest, so tryEmit never
 * suspends.
 */
package no.fenrivex.android.candidateprofile.specialisation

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

private const val SPECIALIZATIION_TEXT = "SPECIALIZATIION_TEXT"

class SpecializationViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
): ViewModel() {
    /**
     * With one buffer slot and DROP_OLDEST, tryEmit always succeeds: if an event is still waiting
     * for a slow collector, the newer one replaces it.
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

    val toastEvents = _toastEvents.asSharedFlow()

    /**
     * Reads the saved state on every access, so it is null until saveText has stored a value under
     * this key.
     */
    val specializationText: String?
        get() = savedStateHandle.get<String?>(SPECIALIZATIION_TEXT)


    internal fun saveEducationDegree(degree: String?) {
        viewModelScope.launch {
            try {
                // Suspends until the repository's Rx source gives a response; a failure in that
                // source is thrown here and ends up in the catch below.
                val response = jobProfileRepository.saveEducationDegree(degree).await()
                // Both conditions must hold: a successful response whose body has null data still
                // shows the error toast.
                if (response.isSuccessful && response.body()?.data != null) {
                    _navigationEvents.tryEmit(JobScreens.Location)
                } else {
                    _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of
                // showing an error toast.
                throw e
            } catch (e: Exception) {
                _toastEvents.tryEmit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    internal fun saveText(text: String) {
        // Writes under the same key that specializationText reads, so the text survives recreation
        // of the ViewModel.
        savedStateHandle.set(SPECIALIZATIION_TEXT, text)
    }
}
