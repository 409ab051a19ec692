/*
 * Handles the location step of a job profile flow. selectLocations stores the chosen chips in the
 * SavedStateHandle, selectedLocations reads them back, and saveLocations sends a list to
 * JobProfileRepository. The outcome of a save is sent out once, on one of two shared flows the UI
 * collects: navigation to JobScreens.Skills on success, or a generic-error toast otherwise.
 */
package no.fenrivex.android.candidateprofile.locations

import androidx.lifecycle.SavedStateHandle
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
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.dna.R

/**
 * Key for the selected chips in the SavedStateHandle, shared by the writer selectLocations and the
 * reader selectedLocations.
 */
private const val SELECTED_LOCATIONS = "SELECTED_LOCATIONS"

class LocationViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * With replay 0, an event reaches only collectors subscribed at emit time. The one-slot buffer
     * with DROP_OLDEST means tryEmit never fails and keeps the newest event if a collector lags.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationDestination>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvents = _navigationEvents.asSharedFlow()

    private val _toastEvents = MutableSharedFlow<ToastEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val toastEvents = _toastEvents.asSharedFlow()

    /**
     * Gives an empty list until selectLocations has stored something.
     */
    val selectedLocations: List<ChipItem>
        get() = savedStateHandle.get<ChipItemListWrapper>(SELECTED_LOCATIONS)?.list ?: emptyList()

    fun saveLocations(selectedLocations: List<ChipItem>) {
        viewModelScope.launch {
            try {
                val result = jobProfileRepository.saveLocations(
                    selectedLocations
                ).await()

                // A successful HTTP response whose body has null data still counts as a failure
                // and shows the toast.
                if (result.isSuccessful && result.body()?.data != null) {
                    _navigationEvents.tryEmit(JobScreens.Skills)
                } else {
                    _toastEvents.tryEmit(
                        StringResourceToastEvent(R.string.generic_error)
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _toastEvents.tryEmit(
                    StringResourceToastEvent(R.string.generic_error)
                )
                NmpLog.e(this, e)
            }
        }
    }

    internal fun selectLocations(chips: List<ChipItem>) {
        savedStateHandle[SELECTED_LOCATIONS] = ChipItemListWrapper(chips)
    }
}
