/*
 * Wraps a string flow so each collection passes its values through
 * ShippingViewModelFilterFlow3Collector before they reach the caller.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<String>.filterFlow3(): Flow<String> =
    object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            this@filterFlow3.collect(ShippingViewModelFilterFlow3Collector(collector))
        }
    }
