/*
 * Wraps a string flow so every collection routes values through
 * ShippingViewModelFilterFlow1Collector, which drops empty strings.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<String>.filterFlow1(): Flow<String> =
    object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            this@filterFlow1.collect(ShippingViewModelFilterFlow1Collector(collector))
        }
    }
