package io.refiner

/**
 * Observes track-screen state from [RefinerSurveyViewModel] and dispatches updates to
 * [TrackScreenStateCollector].
 */
internal class TrackScreenStateObserver {
    suspend operator fun invoke() {
        val viewModel = Refiner.viewModel
        // Suspends while the flow emits; cancelling the calling coroutine ends observation.
        viewModel.trackScreenStateFlow.collect(TrackScreenStateCollector)
    }
}
