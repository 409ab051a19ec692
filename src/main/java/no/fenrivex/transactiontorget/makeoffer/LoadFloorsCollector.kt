/*
 * Copies a loaded floor list into the view model and marks the buyer-details page as having its
 * floor question settled.
 */
package no.fenrivex.transactiontorget.makeoffer

import com.talvimex.state.State

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.transactiontorget.makeoffer.data.FloorData

internal class LoadFloorsCollector (
    private val viewModel: MakeOfferScreenViewModel
): FlowCollector<State<FloorData>> {
    override suspend fun emit(value: State<FloorData>) {
        // Non-Success states are ignored, so earlier floors and flags stay as they were.
        if (value is State.Success) {
            if (value.data.floors.isNotEmpty()) {
                viewModel.availableFloors = value.data.floors

                viewModel.buyerDetailsPageState = viewModel.buyerDetailsPageState.copy(
                    isFloorSet = true,
                    hasFloors = true
                )
            } else {
                // An empty list still sets isFloorSet, so the page treats floors as resolved with
                // hasFloors false rather than waiting.
                viewModel.availableFloors = emptyList()
                viewModel.buyerDetailsPageState = viewModel.buyerDetailsPageState.copy(
                    isFloorSet = true,
                    hasFloors = false
                )
            }
        }
    }
}
