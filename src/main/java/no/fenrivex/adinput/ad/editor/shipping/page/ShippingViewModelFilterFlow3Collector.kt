/*
 * Forwards an emitted string to the wrapped collector only when isNotNullOrEmpty accepts it;
 * rejected strings are dropped silently.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ShippingViewModelFilterFlow3Collector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
