/*
 * Passes each emitted string to the wrapped collector only when it is non-empty; a single space
 * still passes.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.FlowCollector

class ShippingViewModelFilterFlow1Collector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
