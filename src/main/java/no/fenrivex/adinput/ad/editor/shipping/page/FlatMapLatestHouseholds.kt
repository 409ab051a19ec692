/*
 * Builds the stream of household loading states for the shipping page from the view model's
 * shipping state, and forwards it into the caller's collector. Only when the incoming string and
 * both floor fields are non-empty is the use case queried; any other case yields a single Idle
 * state.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.makeoffer.data.HouseholdData
import no.fenrivex.ui.components.compose.result.State

// Loads the households once a floor type and floor number are set, otherwise stays idle
internal suspend fun FlowCollector<State<HouseholdData>>.FlatMapLatestHouseholds(
    it: String,
    shippingViewModel: ShippingViewModel
) {
    // All three checks must pass. For example, a floor type of "basement" with a null floor number
    // still gives Idle, even when the string is non-empty.
    val householdsFlow: Flow<State<HouseholdData>> = if (it.isNotEmpty() && shippingViewModel.shippingState.floorType.isNotNullOrEmpty() && shippingViewModel.shippingState.floorNumber.isNotNullOrEmpty()) {
        shippingViewModel.makeOfferUseCase.getHouseholds(
            shippingViewModel.shippingState.deliveryPointId,
            shippingViewModel.shippingState.floorType,
            shippingViewModel.shippingState.floorNumber.toInt()
        )
    } else {
        flowOf(State.Idle)
    }
    // Suspends until the chosen flow completes, re-emitting each of its states in order to this
    // collector.
    emitAll(householdsFlow)
}
