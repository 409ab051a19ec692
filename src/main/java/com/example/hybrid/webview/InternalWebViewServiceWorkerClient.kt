/*
 * Logs the URL of each service worker request and returns null, so the WebView loads every request
 * normally without intercepting it.
 */
package com.example.hybrid.webview

import android.util.Log
import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

class InternalWebViewServiceWorkerClient() : ServiceWorkerClient() {
    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        Log.d("DemoHybridApp", "service worker: ${request.url}")
        return null
    }
}
