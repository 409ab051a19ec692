/*
 * A web view that obtains session cookies by loading a web session URL and watching where
 * navigation goes. authenticateWebView records a start time, installs a client bound to the server
 * redirect URI, blanks the page, then asks AccountHelper for the URL to load, reporting failure if
 * that request errors. The client reports failure on the login or logout URLs, sets a flag when
 * the redirect URI is reached, and calls onSuccess on the navigation after that.
 */
package no.fenrivex.android.auth

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblera.nmp.android.log.NmpLog

class AuthenticatedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FinnWebView(context, attrs) {

    // Time at which authentication of the webview was started
    private var startTime: Long = 0

    interface AuthCallback {
        fun onFailure()
        fun onSuccess()
    }

    inner class AuthenticatedWebViewClient(
        private val serverRedirectUri: String,
        private val authCallback: AuthCallback
    ) : WebViewClient() {

        // Set once the server redirect uri has been reached; the next navigation reports success
        private var authenticatedSuccessfully = false

        /**
         * Times a single page load for the duration log; the outer startTime times the whole
         * authentication.
         */
        private var startTime: Long = 0
        private val serverLoginUri = "$serverRedirectUri/flow/login"
        private val serverLogoutUri = "$serverRedirectUri/logout"

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            startTime = System.currentTimeMillis()
        }

        override fun onPageFinished(view: WebView, url: String) {
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            NmpLog.d(this, "loading took ${duration}ms")
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Wait for page to finish redirect/load before recording success
            if (authenticatedSuccessfully) {
                NmpLog.d(this, "Authenticated webview successfully")
                authCallback.onSuccess()
                val elapsedTime = System.currentTimeMillis() - this@AuthenticatedWebView.startTime
                NmpLog.d(this, "Getting session cookies took ${elapsedTime}ms")
                return true
            }
            // Login and logout URLs are checked before the bare redirect prefix because both also
            // start with serverRedirectUri.
            if (url.startsWith(serverLoginUri)) {
                NmpLog.w(this, "Authenticated webview not logged in")
                authCallback.onFailure()
                return true
            } else if (url.startsWith(serverLogoutUri)) {
                NmpLog.w(this, "Logging out user from webview")
                authCallback.onFailure()
                return true
            } else if (url.startsWith(serverRedirectUri)) {
                NmpLog.d(this, "ServerRedirect url reached")
                authenticatedSuccessfully = true
            }
            // False lets the WebView load the URL itself, including the redirect page that set the
            // flag.
            return false
        }
    }

    fun clear() {
        loadUrl("about:blank")
    }

    fun authenticateWebView(authCallback: AuthCallback) {
        startTime = System.currentTimeMillis()
        val client = AuthenticatedWebViewClient(AccountHelper.serverRedirectUri, authCallback)
        webViewClient = client
        // Replaces any previous content before the session URL is loaded.
        loadDataWithBaseURL(null, "<html></html>", "text/html", "utf-8", null)

        // The session URL is handed straight to loadUrl; the second lambda handles an error by
        // reporting failure.
        AccountHelper.webSessionUrl(::loadUrl) {
            authCallback.onFailure()
            NmpLog.e(this, "Error logging in to webview: ${it.message}")
        }
    }
}
