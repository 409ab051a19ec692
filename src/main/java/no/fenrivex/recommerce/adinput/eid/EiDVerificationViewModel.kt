/*
 * Loads the eID verification status for one ad and exposes it to the UI as a state flow. Creating
 * the view model starts the first load, and refresh repeats it: the state goes back to Loading,
 * the service is called on the injected dispatcher, and the resulting Either becomes Loaded or
 * Failed.
 */
package no.fenrivex.recommerce.adinput.eid

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationService
import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationStatus

/**
 * Looks up whether the seller of the ad in "adId" (from the saved state) must confirm their
 * identity with eID. The lookup runs on the given dispatcher.
 */
class EiDVerificationViewModel(
    private val eidVerificationService: EIDVerificationService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val ioDispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    sealed interface UiState {
        data object Loading : UiState

        data class Loaded(val status: EIDVerificationStatus) : UiState

        data class Failed(val throwable: Throwable) : UiState
    }

    /**
     * Only refresh writes this; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * This is read from the saved state on each access, so a missing entry gives -1.
     */
    val adId: Long get() = savedStateHandle.get<Long>(KEY_AD_ID) ?: -1L

    init {
        refresh()
    }

    fun refresh() {
        // This is set before the launch, so a refresh replaces any earlier result with Loading at
        // once.
        _uiState.value = UiState.Loading
        viewModelScope.launch {
            val result = withContext(ioDispatcher) { eidVerificationService.getVerificationStatus(adId) }
            // fold maps the Either's left Throwable to Failed and its right status to Loaded.
            _uiState.value = result.fold({ UiState.Failed(it) }, { UiState.Loaded(it) })
        }
    }

    private companion object {
        const val KEY_AD_ID = "adId"
    }
}
