// Stand-in for the classes of the hybrid web-bridge SDK (package com.example.hybrid; no registry serves it) that its
// partial copy under src/main/java/com/example/hybrid and the app use: JSON-RPC messages from the page go to the receiver
// registered for their method, and the handler decides on links and headers.
package com.example.hybrid

import android.content.Context
import android.util.AttributeSet
import com.example.hybrid.helpers.JsonRpcResponse
import com.example.hybrid.webview.InternalWebView

/** A web view whose page talks to the app through the handler set with [setup]. */
open class HybridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : InternalWebView(context, attrs) {

    private var handler: HybridHandler? = null

    fun setup(handler: HybridHandler) {
        this.handler = handler
        handler.attach(this)
    }

    /** Loads the url with the given request headers. */
    fun request(url: String, headers: Map<String, String>) {
        loadUrl(url, headers)
    }

    override fun onReceive(data: String): JsonRpcResponse? = handler?.onReceive(data)

    override fun handleUrl(url: String): Boolean = handler?.handleUrl(url) ?: false

    override fun applyAdditionalHeaders(headers: MutableMap<String, String>) {
        handler?.let { headers.putAll(it.headers) }
    }
}
