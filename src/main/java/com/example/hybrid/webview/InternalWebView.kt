/*
 * Provides a WebView that exchanges JSON-RPC messages with page scripts and sends navigation
 * through overridable hooks. Construction enables JavaScript, registers a JavaScriptInterface
 * under the name NativeBridgeAndroid, and turns off content and file access. A page script calls
 * send, which passes the text to onReceive. A non-null reply is serialized and posted to the main
 * thread, where sendData dispatches it as the detail of an rpcbridge event. setupWebClient must be
 * called before handleUrl, isTrustedUri and applyAdditionalHeaders take part in link loading.
 */
package com.example.hybrid.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.hybrid.helpers.JsonRpcParser
import com.example.hybrid.helpers.JsonRpcResponse

open class InternalWebView(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        setupJavascript()
        setupWebViewAccess()
    }

    /**
     * jsonString is spliced in unquoted as the event detail, so it must be a valid JavaScript
     * expression, such as a JSON object.
     */
    fun sendData(jsonString: String) {
        val script = """
                    javascript:window.dispatchEvent(
                        new CustomEvent("rpcbridge", {
                                "detail": $jsonString
                            }
                        )
                    )
                    """.trimIndent()
        evaluateJavascript(script) { }
    }

    fun enableDebugging(enabled: Boolean) {
        // setWebContentsDebuggingEnabled is static, so this setting applies to every WebView in
        // the process, not only this one.
        setWebContentsDebuggingEnabled(enabled)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupJavascript() {
        this.settings.javaScriptEnabled = true
        this.addJavascriptInterface(JavaScriptInterface(this), "NativeBridgeAndroid")
    }

    fun setupWebViewAccess() {
        this.settings.apply {
            setAllowContentAccess(false)
            setAllowFileAccess(false)
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
        }
    }

    /**
     * Subclasses override this; the default of null means no reply is sent back to the page.
     */
    open fun onReceive(data: String): JsonRpcResponse? = null

    open fun handleUrl(url: String): Boolean = false

    open fun isTrustedUri(url: Uri?): Boolean = false

    open fun applyAdditionalHeaders(headers: MutableMap<String, String>) {}

    class JavaScriptInterface(val webView: InternalWebView) {

        @JavascriptInterface
        fun send(data: String) {
            Log.d("HybridSDK", "webBridge: $data")

            webView.onReceive(data)?.let {
                sendResponse(it)
            }
        }

        fun sendResponse(rpcResponse: JsonRpcResponse) {
            val responseJson = JsonRpcParser.toString(rpcResponse)
            // JavascriptInterface calls arrive on a background thread, but WebView methods must
            // run on the main thread, so the evaluation is posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                webView.sendData(responseJson)
            }
        }

    }


    fun setupWebClient() {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                Log.d("HybridSDK", "shouldOverrideUrlLoading: $url")

                // When handleUrl returns false, the view reloads the URL itself with a copy of the
                // request headers, adding extra headers only for trusted URIs. Returning true in
                // both cases stops the default loader from navigating as well.
                if (!handleUrl(url)) {

                    // create a new headers that copy from the request headers
                    val additionalHeaders = request?.requestHeaders.orEmpty().toMutableMap()

                    if (isTrustedUri(request?.url)) {
                        applyAdditionalHeaders(additionalHeaders)
                    }
                    loadUrl(
                        url,
                        additionalHeaders
                    )
                }
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            }

        }
    }
}
