/*
 * Adapts a collector of plain household lists so it can receive household loading states, turning
 * each state into a list before passing it on.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.data.HouseholdData
import no.fenrivex.ui.components.compose.result.State

class HouseholdsCollector(
        private val collector: FlowCollector<List<Household>>) : FlowCollector<State<HouseholdData>> {

    override suspend fun emit(value: State<HouseholdData>) {
        // Idle, a failure, or a Success whose data or households are null all become an empty
        // list, so the downstream collector never receives null.
        val result = (value as? State.Success)?.data?.households ?: emptyList()
        collector.emit(result)
    }
}
