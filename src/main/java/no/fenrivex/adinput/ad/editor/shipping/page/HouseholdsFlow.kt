/*
 * Wraps a flow of household loading states as a flow of household lists. Each collection wraps the
 * downstream collector in HouseholdsCollector, which does the per-state conversion.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.data.HouseholdData
import no.fenrivex.ui.components.compose.result.State

class HouseholdsFlow(
        private val flow: Flow<State<HouseholdData>>) : Flow<List<Household>> {

    override suspend fun collect(collector: FlowCollector<List<Household>>) {
        // Nothing runs until collect is called. Every collection starts a fresh collection of the
        // wrapped flow.
        flow.collect(HouseholdsCollector(collector))
    }
}
