/*
 * Saves the chosen education level through the repository and turns the outcome into a single
 * navigation or toast event. The currently selected id is kept in a SavedStateHandle, so the view
 * can read it back later. Both event flows have no replay and a buffer of one that drops the
 * oldest value. Because of this, tryEmit never fails, and events emitted while nothing collects
 * are lost.
 */
package no.fenrivex.android.candidateprofile.education

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.CancellationException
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

class EducationViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _navigationEvents: MutableSharedFlow<NavigationDestination> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val navigationEvents: SharedFlow<NavigationDestination> = _navigationEvents.asSharedFlow()

    private val _toastEvents: MutableSharedFlow<ToastEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val toastEvents: SharedFlow<ToastEvent> = _toastEvents.asSharedFlow()

    fun saveEducationLevel(level: Int?) {
        // Runs in viewModelScope, so clearing the view model cancels a pending save.
        viewModelScope.launch {
            try {
                // The app navigates to School only when the response is successful and has both a
                // body and data. tryEmit returns a non-null Boolean, so the toast runs only when
                // one of these is null.
                jobProfileRepository.saveEducationLevel(level)
                    .await()
                    .takeIf { it.isSuccessful }
                    ?.body()
                    ?.data
                    ?.let {
                        _navigationEvents.tryEmit(JobScreens.School)
                    }
                    ?: _toastEvents.emit(
                        StringResourceToastEvent(no.fenrivex.dna.R.string.generic_error)
                    )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine instead of showing an error
                // toast.
                throw e
            } catch (e: Exception) {
                // Any other failure, including errors raised by await, shows the generic error and
                // is logged.
                _toastEvents.emit(
                    StringResourceToastEvent(no.fenrivex.dna.R.string.generic_error)
                )
                NmpLog.e(this, e)
            }
        }
    }

    fun selectEducationLevel(id: Int) {
        savedStateHandle[SELECTED_EDUCATION_LEVEL] = id
    }

    /**
     * Null until selectEducationLevel has stored an id.
     */
    val selectedEducationLevel: Int?
        get() = savedStateHandle.get<Int>(SELECTED_EDUCATION_LEVEL)
}
