/*
 * Wraps a Boolean flow so that each collect call collects the upstream through
 * TotalPriceFilterCollector, and collectors see only true values.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TotalPriceFilterFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        upstream.collect(
            TotalPriceFilterCollector(
                downstream = collector
            )
        )
    }
}
