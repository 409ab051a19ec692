package no.fenrivex.nmpmessaging.data

import org.json.JSONObject

/**
 * A socket that delivers messaging events while connected. Each event is its name and the whole
 * JSON frame.
 */
interface RealTimeMessagingDataSource {
    val isConnected: Boolean

    fun connect()

    fun close()

    fun setOnEventListener(listener: (String, JSONObject) -> Unit)
}
