// Stand-in for the classes of the hybrid web-bridge SDK (package com.example.hybrid; no registry serves it) that its
// partial copy under src/main/java/com/example/hybrid and the app use: JSON-RPC messages from the page go to the receiver
// registered for their method, and the handler decides on links and headers.
package com.example.hybrid

import com.example.hybrid.helpers.JsonRpcResponse
import com.google.gson.JsonElement

/** Answers the page's JSON-RPC calls of one method; a null answer sends nothing back. */
abstract class HybridReceiver(val method: String) {
    abstract fun onReceivedMessage(message: JsonElement?, id: String?): JsonRpcResponse?
}
