package io.refiner

/**
 * Observes show-form state from [RefinerSurveyViewModel] and dispatches updates
 * to [ShowFormStateCollector].
 */
internal class ShowFormStateObserver {
    suspend operator fun invoke() {
        val viewModel = Refiner.viewModel
        // Refiner.viewModel is read on each call; this suspends while its flow emits.
        viewModel.showFormStateFlow.collect(ShowFormStateCollector)
    }
}
