package io.refiner

/**
 * Observes identify-user state from [RefinerSurveyViewModel] and dispatches updates
 * to [IdentifyUserStateCollector].
 */
internal class IdentifyUserStateObserver {
    suspend operator fun invoke() {
        val viewModel = Refiner.viewModel
        // Suspends while the flow keeps emitting; cancel the caller's coroutine to stop.
        viewModel.identifyUserStateFlow.collect(IdentifyUserStateCollector)
    }
}
