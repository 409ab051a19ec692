/*
 * Keeps the follow settings screen state in a StateFlow and syncs its switch with an opt-out flag
 * stored by the repository. Loading starts when the view model is created, and either outcome
 * clears the loading flag. A switch change is written first and only reaches the state once the
 * write succeeds. Failed calls or showError raise the error flag, and onErrorDismissed clears it.
 */
package no.fenrivex.mypage.settings.follow

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.follow.model.FollowRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

@StabilityInferred(parameters = 0)
class FollowSettingsViewModel(
    private val followRepository: FollowRepository
) : ViewModel() {
    /**
     * Starts in loading, so the screen waits for the first repository read before showing the
     * switch.
     */
    private val _state = MutableStateFlow(FollowSettingsState(isDataLoading = true))
    val state: StateFlow<FollowSettingsState> = _state.asStateFlow()
    val snackbarState = FinnSnackbarHostState()

    init {
        viewModelScope.launch {
            followRepository.getOptOut().apply {
                onRight {
                    // The stored flag is opt-out, so a stored false shows the switch as on.
                    _state.value = _state.value.copy(
                        isDataLoading = false,
                        selectionsState = !it,
                    )
                }
                onLeft {
                    _state.value = _state.value.copy(
                        isDataLoading = false,
                        error = true,
                    )
                }
            }
        }
    }

    fun onCheckedChanged(checked: Boolean) {
        viewModelScope.launch {
            // The repository stores an opt-out flag, the inverse of the switch.
            followRepository.setOptOut(!checked).apply {
                onRight {
                    _state.value = _state.value.copy(
                        selectionsState = checked,
                    )
                }
                // A failed write leaves selectionsState at its last stored value; for example,
                // after turning the switch on, the state still says off.
                onLeft {
                    _state.value = _state.value.copy(
                        error = true,
                    )
                }
            }
        }
    }

    fun showError() {
        _state.value = _state.value.copy(error = true)
    }

    fun onErrorDismissed() {
        _state.value = _state.value.copy(error = false)
    }
}
