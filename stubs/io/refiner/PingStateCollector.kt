// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.injectLogger
import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import kotlinx.coroutines.flow.FlowCollector

/** Reacts to the ping state: without a survey service there is nothing to show, so only a failure is logged. */
internal object PingStateCollector : FlowCollector<DataState<BaseResponse>> {
    private val log by injectLogger(this)

    override suspend fun emit(value: DataState<BaseResponse>) {
        value.error?.let { log.e { it } }
    }
}
