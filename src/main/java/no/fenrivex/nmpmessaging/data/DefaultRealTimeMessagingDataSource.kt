/*
 * Keeps at most one WebSocket to the real-time messaging endpoint for a logged-in user and passes
 * each incoming JSON message, with its "event" string, to one registered callback. The stored
 * socket reference serves as the connection flag: connect() sets it, close() clears it at once,
 * and the listener clears it on close or failure. The listener reads onEvent at every message, so
 * the callback can be set before or after connect(), and a later call replaces it.
 */
package no.fenrivex.nmpmessaging.data

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

class DefaultRealTimeMessagingDataSource(
    private val hostUrl: String,
    private val userInfoProvider: UserInfoProvider,
    private val webSocketClient: OkHttpClient,
) : RealTimeMessagingDataSource {

    /**
     * True as soon as connect() stores a socket, even before onOpen fires, and until something
     * clears the reference.
     */
    override val isConnected: Boolean
        get() = rtMessages != null

    private var isLogEnable = false
    private var rtMessages: WebSocket? = null
    private var onEvent: ((String, JSONObject) -> Unit)? = null

    override fun connect() {
        // Does nothing when logged out or when a socket already exists, so repeated calls never
        // open a second one.
        if (!userInfoProvider.isLoggedIn) return
        if (rtMessages != null) {
            return
        }

        // hostUrl is joined to the path with no separator, so it must end with "/".
        rtMessages = webSocketClient.newWebSocket(
            request = Request.Builder()
                .url(hostUrl + REAL_TIME_URL)
                .header("Authorization", userInfoProvider.authHeader)
                .build(),
            listener = object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    log("onOpen")
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    log("onClosed")
                    // The identity check stops a late callback from a socket that close() already
                    // dropped from clearing a newer socket.
                    if (rtMessages === webSocket) rtMessages = null
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Invalid JSON or a missing "event" field throws JSONException, which is
                    // logged, and the message is skipped.
                    try {
                        log("onMessage - JSONObject: $text")
                        val jsonObject = JSONObject(text)
                        val event = jsonObject.getString("event")

                        onEvent?.invoke(event, jsonObject)
                    } catch (exception: JSONException) {
                        log("onMessage - JSONObject failed: ${exception.message}", exception)
                    }
                }

                override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
                    log("onFailure $response", throwable)
                    if (rtMessages === webSocket) rtMessages = null
                }
            })
    }

    override fun close() {
        log("close")
        // 1000 is the WebSocket normal-closure code.
        rtMessages?.close(code = 1000, reason = null)
        rtMessages = null
    }

    override fun setOnEventListener(listener: (String, JSONObject) -> Unit) {
        log("setOnEventListener")
        onEvent = listener
    }

    fun log(message: String, throwable: Throwable? = null) {
        if (!isLogEnable) {
            return
        }
        if (throwable == null) {
            Log.d("RealTimeMessaging", message)
        } else {
            Log.e("RealTimeMessaging", message, throwable)
        }
    }

    companion object {
        private const val REAL_TIME_URL = "realtime-messaging/wss"
    }
}
