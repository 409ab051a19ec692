/*
 * Hosts an authenticated web view inside Compose. The factory creates the view once and wires its
 * settings, the download listener and the controller's refresh and back callbacks. update runs on
 * every recomposition but loads url only when it differs from the last url asked for. The
 * remembered client sends link navigation through the resolver, records each finished page in the
 * controller and reports main-frame errors.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.ResolveResult
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import no.fenrivex.android.auth.AuthenticatedWebView

/**
 * A web view showing url. Every link the page follows goes through uriResolver: a link that
 * resolves to itself loads here, anything else goes to onHandleNavigation. With requireLogin the
 * user's session is handed to the web view before the page loads.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewContent(
    modifier: Modifier,
    url: String,
    requireLogin: Boolean,
    webViewController: WebViewController,
    uriResolver: UriResolver,
    onHandleNavigation: (ResolveResult?) -> Unit,
    downloadHelper: (WebViewDownloadRequest) -> Unit,
    onError: () -> Unit,
) {
    // Authenticating installs its own client, so this one is put back before each page load.
    val client = remember(uriResolver) {
        object : WebViewClient() {
            /**
             * A link stays in this view only when the resolver answers WebView with the very same
             * uri. Returning false lets the web view load it. Any other answer, including a
             * WebView result with a different uri, goes to onHandleNavigation, and returning true
             * cancels the load here.
             */
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val result = uriResolver.resolveUri(request.url)
                if (result is ResolveResult.WebView && result.uri == request.url) return false
                onHandleNavigation(result)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Keeps the controller's currentUrl at the last page that finished loading, which
                // includes pages reached by links or by going back.
                webViewController.currentUrl = url
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors from sub-resources such as images or scripts are ignored; only a failed
                // main page triggers onError.
                if (request.isForMainFrame) onError()
            }
        }
    }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AuthenticatedWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = client
                // The cookies for downloadUrl are read from the shared CookieManager, so the
                // download can carry the web session. The content length argument is dropped.
                setDownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, _ ->
                    downloadHelper(
                        WebViewDownloadRequest(
                            url = downloadUrl,
                            contentDisposition = contentDisposition,
                            mimeType = mimeType,
                            userAgent = userAgent,
                            cookies = CookieManager.getInstance().getCookie(downloadUrl),
                        ),
                    )
                }
                // These callbacks are registered only when the view is created, because factory
                // does not run again on recomposition.
                webViewController.setOnRefreshCallback { reload() }
                webViewController.setOnNavigateBackCallback {
                    // Returns whether the back press was consumed. It is true after stepping back
                    // in the web history and false when there is no page to go back to.
                    if (canGoBack()) {
                        goBack()
                        true
                    } else {
                        false
                    }
                }
            }
        },
        update = { webView ->
            // The tag remembers the url last asked for, so recompositions don't reload the page.
            if (webView.tag != url) {
                // The tag is set before loading, so a recomposition during authentication does not
                // start a second load of the same url.
                webView.tag = url
                if (requireLogin) {
                    // Loading waits for authentication. On success, the client is restored and url
                    // loads; on failure, onError runs and nothing loads.
                    webView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                        override fun onSuccess() {
                            webView.webViewClient = client
                            webView.loadUrl(url)
                        }

                        override fun onFailure() = onError()
                    })
                } else {
                    // Without login, url loads at once with the client set in factory.
                    webView.loadUrl(url)
                }
            }
        },
    )
}
