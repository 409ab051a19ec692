/*
 * Collects the view model's track-event state into TrackEventStateCollector, suspending
 * throughout.
 */
package io.refiner

internal class TrackEventStateObserver {
    suspend operator fun invoke() {
        val viewModel = Refiner.viewModel
        viewModel.trackEventStateFlow.collect(TrackEventStateCollector)
    }
}
