package no.fenrivex.android.track

import java.util.UUID

/**
 * Ids of this app session and of this visitor, sent as request headers and in tracking. The
 * session id is renewed by resetSession (on logout); the visitor id stays for the process.
 */
object SessionInfo {

    @Volatile
    private var currentSessionId: String = newId()

    private val currentVisitorId: String by lazy { newId() }

    @get:JvmName("sessionIdValue")
    val sessionId: String
        get() = currentSessionId

    @get:JvmName("visitorIdValue")
    val visitorId: String
        get() = currentVisitorId

    @JvmStatic
    fun getSessionId(): String = currentSessionId

    @JvmStatic
    fun getVisitorId(): String = currentVisitorId

    @JvmStatic
    fun resetSession() {
        currentSessionId = newId()
    }

    private fun newId(): String = UUID.randomUUID().toString()
}
