/*
 * Forwards only true values to the downstream collector and silently drops every false emission.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector

internal class TotalPriceFilterCollector<T: Boolean>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value) {
            downstream.emit(value)
        }
    }
}
