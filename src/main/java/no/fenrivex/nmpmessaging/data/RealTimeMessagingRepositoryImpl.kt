/*
 * Forwards every event the real-time data source reports into a shared flow that any number of
 * collectors can read. The listener is attached once, at construction, so events flow as soon as
 * connect() opens the source and stop after disconnect() closes it.
 */
package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

class RealTimeMessagingRepositoryImpl(
    private val dataSource: RealTimeMessagingDataSource,
) : RealTimeMessagingRepository {

    /**
     * No replay and 64 spare slots. tryEmit therefore never suspends the socket callback: once 64
     * events wait for a slow collector, the oldest is dropped. With no collector at all, events
     * are lost.
     */
    private val _events = MutableSharedFlow<Pair<String, JSONObject>>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val events: SharedFlow<Pair<String, JSONObject>> = _events.asSharedFlow()

    init {
        dataSource.setOnEventListener { event, data -> _events.tryEmit(event to data) }
    }

    override fun connect() {
        dataSource.connect()
    }

    override fun disconnect() {
        dataSource.close()
    }
}
