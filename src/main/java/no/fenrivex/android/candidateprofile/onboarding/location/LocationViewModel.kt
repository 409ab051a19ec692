/*
 * Loads the profile's preferred locations, shows them as a set of selected chips, and saves a
 * submitted list before signalling that the screen may move on. The screen calls
 * getExistingProfileData to fill selectedChipEvent, then sends Submit through onEvent. The only
 * state shared across calls is the loading flag.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

import unnamed.JobProfileRepository

/**
 * The preferred locations step: the profile's locations are offered as selected chips, and the
 * selection is saved when the user moves on.
 */
class LocationViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    /**
     * Because replay is 1, a collector that subscribes after the fetch still receives the last
     * selection.
     */
    private val _selectedChipEvent = MutableSharedFlow<Set<ChipItem>>(replay = 1)
    val selectedChipEvent: SharedFlow<Set<ChipItem>> get() = _selectedChipEvent

    /**
     * Replay is 0, so an event emitted while nobody collects is dropped. The spare slot lets one
     * event wait for a slow collector.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * This is a plain field, so reading it does not trigger recomposition; callers have to poll
     * isLoading.
     */
    private var loading = false

    fun isLoading(): Boolean = loading

    fun getExistingProfileData() {
        loading = true
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { details ->
                    val locations = details.data?.profile?.preferredLocations
                        ?.mapNotNull { it?.name }
                        ?.map { ChipItem(name = it) }
                        .orEmpty()
                    _selectedChipEvent.emit(locations.toSet())
                },
            )
            // The flag is cleared after either branch, so a failed fetch also ends loading but
            // emits no chips.
            loading = false
        }
    }

    fun onEvent(event: LocationEvent) {
        when (event) {
            is LocationEvent.Submit -> viewModelScope.launch {
                // A failed save is only logged. No navigation event is sent, so the user stays on
                // the step.
                jobProfileRepository.saveLocations(event.locations).fold(
                    ifLeft = { NmpLog.e(this, it) },
                    ifRight = { _navigationEvent.emit(true) },
                )
            }
        }
    }
}
