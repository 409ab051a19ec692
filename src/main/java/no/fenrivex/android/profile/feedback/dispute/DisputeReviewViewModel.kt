/*
 * Holds the dispute-review screen state and turns UI events into state updates, navigation events,
 * or a dispute write. setup must run before onEvent or any read of state, because both flows are
 * lateinit. Events other than submit go through DisputeReviewEventProcessor. Submit reads the
 * selections from the state, sends a DisputeRequest through the data source, and reports the
 * result on navigationEvents. The id of the request in flight is kept so that onCleared can cancel
 * it.
 */
package no.fenrivex.android.profile.feedback.dispute

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewEvent
import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewState
import no.fenrivex.android.profile.feedback.dispute.ui.NavigationEvent
import no.fenrivex.trust.feature.feedback.output.privatelisting.textinput.DisputeApiDataSourceWrite
import no.fenrivex.trust.feature.feedback.output.privatelisting.textinput.DisputeRequest

@StabilityInferred(parameters = 0)
class DisputeReviewViewModel(
    private val dataSourceWrite: DisputeApiDataSourceWrite,
) : ViewModel() {

    // Current request being sent for the dispute. Used to cancel current request if screen is closed
    private var currentRequest: String? = null
    private val disputeReviewEventProcessor = DisputeReviewEventProcessor()
    /**
     * This flow has no replay, so an event emitted while nothing collects it is not delivered
     * later. Emits run in viewModelScope because emit is a suspending call.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationEvent>()
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvent.asSharedFlow()

    private lateinit var _state: MutableStateFlow<DisputeReviewState>
    lateinit var state: StateFlow<DisputeReviewState>

    /**
     * Each call creates new flow objects, so collectors of an earlier state flow do not see later
     * updates.
     */
    fun setup(tradeToken: String, adId: String, userId: String) {
        _state = MutableStateFlow(DisputeReviewState(tradeToken, adId, userId))
        state = _state.asStateFlow()
    }

    fun onEvent(event: DisputeReviewEvent) {

        if (event is DisputeReviewEvent.OnSubmit) {
            val tradeToken = state.value.tradeToken
            val comment = state.value.comment
            val sensitive = state.value.sensitive
            val tradeHappened = state.value.tradeHappened
            // The submit body needs non-null Booleans. If either selection is still unset, no
            // request is made and an error navigation event is sent instead.
            if (sensitive == null || tradeHappened == null) {
                NmpLog.e(this, "Missing data for dispute")
                viewModelScope.launch {
                    _navigationEvent.emit(NavigationEvent.Error)
                }
            } else {
                submit(
                    tradeToken = tradeToken,
                    comment = comment,
                    sensitive = sensitive,
                    tradeHappened = tradeHappened
                )
            }
            // This runs after both branches, so loading becomes true whether the request was sent
            // or the error event was launched.
            _state.value = _state.value.copy(loading = true)
        } else {
            val newState = disputeReviewEventProcessor.processEvent(
                event = event,
                state = state.value,
            )
            // An Either holds exactly one side, so only one of these two blocks runs for each
            // event.
            if (newState.isLeft()) {
                val navigationEvent = (newState as Either.Left).value
                viewModelScope.launch {
                    _navigationEvent.emit(navigationEvent)
                }
            }
            if (newState.isRight()) {
                _state.value = (newState as Either.Right).value
            }
        }
    }

    /**
     * Cancels only when a request id is still stored, meaning neither put callback has run yet.
     */
    override fun onCleared() {
        super.onCleared()
        currentRequest?.let {
            dataSourceWrite.cancel(it)
        }
    }

    private fun submit(
        tradeToken: String,
        comment: String,
        sensitive: Boolean,
        tradeHappened: Boolean,
    ) {
        // put returns an id that is kept for cancellation. Both callbacks clear it, so a finished
        // request is never cancelled. The first lambda handles failure and the second handles
        // success.
        currentRequest = dataSourceWrite.put(
            tradeToken,
            DisputeRequest(
                comment,
                sensitive,
                tradeHappened
            ),
            { e: Exception ->
                currentRequest = null
                NmpLog.e(this, "Failed to send dispute", e)
                viewModelScope.launch {
                    _navigationEvent.emit(NavigationEvent.Error)
                }
            },
            {
                currentRequest = null
                viewModelScope.launch {
                    // The flag is true when the dispute is a claim. For example, sensitive=false
                    // with tradeHappened=false gives false || true = true, which matches the
                    // processor's Claim rule.
                    _navigationEvent.emit(NavigationEvent.Disputed(sensitive || !tradeHappened))
                }
            }
        )

    }

}
