package io.refiner

/**
 * Observes ping state from [RefinerSurveyViewModel] and dispatches updates to
 * [PingStateCollector].
 *
 * Delegates to [RefinerSurveyViewModel.pingStateFlow].
 */
internal class PingStateObserver {
    suspend operator fun invoke() {
        val viewModel = Refiner.viewModel
        // Suspends for as long as the ping flow keeps emitting.
        viewModel.pingStateFlow.collect(PingStateCollector)
    }
}
