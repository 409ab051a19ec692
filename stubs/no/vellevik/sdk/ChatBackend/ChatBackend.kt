// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.ChatBackend

import android.os.Handler
import android.os.Looper
import kotlinx.serialization.json.JsonElement
import no.vellevik.sdk.ChatBackend.Objects.ConfigV3
import no.vellevik.sdk.ChatBackend.Objects.Filter
import java.io.IOException

/**
 * The connection to the chat-bot service. There is no service here: the configuration never arrives, so every
 * ready listener gets onFailure, and no backend event is ever received.
 */
object ChatBackend {

    interface EventObserver {
        fun onBackendEventReceived(backend: ChatBackend, type: String, detail: JsonElement?)
    }

    interface ConfigReadyListener {
        fun onReady(config: ConfigV3)
        fun onFailure(exception: Exception)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val eventObservers = mutableListOf<EventObserver>()
    private var domain: String? = null
    private var filter: Filter? = null
    private var languageCode: String? = null
    private var customPayload: String? = null

    fun setDomain(domain: String) {
        this.domain = domain
    }

    fun setFilter(filter: Filter?) {
        this.filter = filter
    }

    fun setLanguageCode(languageCode: String) {
        this.languageCode = languageCode
    }

    fun setCustomPayload(payload: String) {
        customPayload = payload
    }

    fun addEventObserver(observer: EventObserver) {
        eventObservers.add(observer)
    }

    fun removeEventObserver(observer: EventObserver) {
        eventObservers.remove(observer)
    }

    fun onReady(listener: ConfigReadyListener) {
        mainHandler.post { listener.onFailure(IOException("No chat-bot service at ${domain ?: "no domain"}")) }
    }

    /** Ends the conversation. */
    fun stop() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /** Ends the conversation and forgets it. */
    fun delete() {
        stop()
        customPayload = null
    }
}
