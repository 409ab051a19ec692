/*
 * Opens a WebSocket to the realtime messaging endpoint while the object is being built, and sends
 * the provider's auth header with it. Each text frame is parsed as JSON, and its "event" string
 * and the whole object go to onEvent. Frames that are not valid JSON or have no "event" key are
 * logged and dropped. Failures are only logged and are not retried. close() starts a normal
 * closure, and the onClosed callback then clears the socket reference.
 */
package no.fenrivex.nmpmessaging.data

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONException
import org.json.JSONObject

class MessagingRealTime(hostUrl: String,
  val spidInfo: UserInfoProvider,
                        onEvent: (String, JSONObject) -> Unit) {

  private val client: OkHttpClient = OkHttpClient.Builder()
    .readTimeout(3, TimeUnit.SECONDS)
    .build()

  private var rtMessages: WebSocket? = null

  init {
    // REAL_TIME_URL is appended to hostUrl with no separator, so hostUrl must end with a slash.
    val request: Request = Request.Builder()
      .url("$hostUrl${REAL_TIME_URL}")
      .header("Authorization", spidInfo.authHeader)
      .build()

    rtMessages = client.newWebSocket(
      request,
      object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
          try {
            val js = JSONObject(text)
            val event = js.getString("event")
            onEvent(event, js)
          } catch (e: JSONException) {
            Log.e("onMessage", "onMessage: JSONObject failed: ${e.message}")
          }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
          Log.e("onFailure", "$response")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
          rtMessages = null
        }
      }
    )
  }

  fun close() {
    // 1000 is the normal-closure code; once onClosed has cleared the reference, this call does
    // nothing.
    rtMessages?.close(1000, null)
  }

  companion object {
    const val REAL_TIME_URL = "realtime-messaging/wss"
  }

}
