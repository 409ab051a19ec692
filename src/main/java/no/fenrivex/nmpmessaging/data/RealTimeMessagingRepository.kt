package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject

interface RealTimeMessagingRepository {
    /**
     * Event name and frame for every real-time event received while connected.
     */
    val events: SharedFlow<Pair<String, JSONObject>>

    fun connect()

    fun disconnect()
}
