/*
 * Adapts a collector of Booleans to receive nullable quarantine responses. It passes on
 * eidQuarantined, or false when the response or flag is null.
 */
package no.fenrivex.nmpmessaging.conversation

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse

internal class QuarantineStatusCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<EidQuarantineStatusResponse?> {

    override suspend fun emit(value: EidQuarantineStatusResponse?) {
        val isQuarantined = value?.eidQuarantined ?: false
        collector.emit(isQuarantined)
    }
}
