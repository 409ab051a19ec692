package no.fenrivex.android.navigation.masterdetail

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Activity-wide hand-over of the list state from a list screen to the object page it opens.
 */
class MasterDetailViewModel : ViewModel() {
    private val _state = MutableStateFlow<MasterDetailState?>(null)
    val state: StateFlow<MasterDetailState?> = _state.asStateFlow()

    fun setState(state: MasterDetailState) {
        _state.value = state
    }

    /**
     * The object page took the state; it is not handed over again.
     */
    fun setAsRead() {
        _state.value = null
    }
}
