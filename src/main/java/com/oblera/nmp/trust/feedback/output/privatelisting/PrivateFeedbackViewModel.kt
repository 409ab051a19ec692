/*
 * Events from onEvent pass through a shared flow to a single collector started in init. The
 * processor turns each event into a flow of results, and flattenConcat runs those flows one at a
 * time, so every result of one event is handled before any result of the next. ViewResults are
 * folded by the reducer into state. NavigationEvents go out on navigationEvents and leave the
 * state unchanged. onEvent holds each event back until the collector has subscribed, so none is
 * lost at start-up.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/**
 * Runs each event through the processor, in order, and folds the view results into the state.
 * Navigation results go out on navigationEvents.
 */
class PrivateFeedbackViewModel(
    private val reducer: PrivateFeedbackReducer,
    private val processor: PrivateFeedbackEventProcessor,
) : ViewModel() {
    private val _state = MutableStateFlow(PrivateFeedbackViewState())
    val state = _state.asStateFlow()

    private val eventFlow = MutableSharedFlow<PrivateFeedbackViewEvent>()
    /**
     * Completes once the collector subscribes. eventFlow has no replay, so an event emitted before
     * then would reach no one and be lost.
     */
    private val eventFlowStarted = Job()

    private val _navigationFlow = MutableSharedFlow<NavigationEvent>()
    val navigationEvents = _navigationFlow.asSharedFlow()
    val snackbarHostState = FinnSnackbarHostState()

    init {
        viewModelScope.launch {
            // runningFold first emits its seed, the state held when this coroutine starts, so
            // state is set once to its own value before any event arrives.
            eventFlow
                .onSubscription { eventFlowStarted.complete() }
                .map { event -> processor.process(event) }
                .flattenConcat()
                .runningFold(_state.value) { state, result ->
                    when (result) {
                        is ViewResult -> reducer.reduce(state, result)
                        is NavigationEvent -> {
                            // With no buffer, this emit suspends until every current collector of
                            // navigationEvents takes it, which also stalls the fold and the events
                            // behind it. With no collector, the event is dropped.
                            _navigationFlow.emit(result)
                            state
                        }
                    }
                }
                .collect { _state.value = it }
        }
    }

    fun onEvent(event: PrivateFeedbackViewEvent) {
        viewModelScope.launch {
            // Waits only until the collector has subscribed. After that, the job is complete and
            // join returns at once.
            eventFlowStarted.join()
            eventFlow.emit(event)
        }
    }
}
