/*
 * Stores the floor list on the view model and enables floor-number input when floor data arrives.
 * Only a Success with a non-empty floor list changes anything.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import no.fenrivex.transactiontorget.makeoffer.data.FloorData
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.flow.FlowCollector

internal class ShippingViewModelFloorsCollector(
    private val viewModel: ShippingViewModel,
) : FlowCollector<State<FloorData>> {
    override suspend fun emit(value: State<FloorData>) {
        when (value) {
            is State.Success -> {
                if (value.data.floors.isNotEmpty()) {
                    viewModel.availableFloors = value.data.floors
                    // For a non-success state or an empty floor list, neither availableFloors nor
                    // addressState changes, so isLoading stays as it was.
                    viewModel.addressState = viewModel.addressState.copy(
                        isLoading = false,
                        floorNumberEnable = true,
                        showFloorNumber = true,
                    )
                }
            }

            else -> {}
        }
    }
}
