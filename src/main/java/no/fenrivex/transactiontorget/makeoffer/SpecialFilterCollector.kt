/*
 * Passes a value downstream only when, read as a String, it is non-empty; empty strings are
 * dropped.
 */
package no.fenrivex.transactiontorget.makeoffer

import kotlinx.coroutines.flow.FlowCollector

class SpecialFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as String).length > 0) {
            downstream.emit(value)
        }
    }
}
