/*
 * Builds a WebView that switches on JavaScript, DOM storage, third-party cookies and the app's
 * user agent, and opens "tel:" links in another app instead of loading them. The init block
 * creates the client before it calls setUpWebView, which installs that client, so this order must
 * stay. Hosts pass their resume state in through refreshPausedStatus.
 */
package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.networking.HttpUserAgent
import no.fenrivex.androidutils.ActivityUtils

/**
 * A WebView with JavaScript, DOM storage and third-party cookies enabled, which opens "tel:" links
 * in an external app.
 *
 * Users of this WebView must propagate lifecycle changes through [refreshPausedStatus].
 */
open class FinnWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    WebView(context, attrs) {

    /**
     * Held as a field so the init block can build it before setUpWebView installs it.
     */
    private val webViewClient: WebViewClient

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                NmpLog.d(this, "Page started $url")
                super.onPageStarted(view, url, favicon)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true stops the WebView from loading the dial link, while false lets it
                // load every other URL itself.
                if (url.startsWith("tel:")) {
                    val dialIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ActivityUtils.safeStartActivity(this@FinnWebView.context, dialIntent)
                    return true
                } else {
                    return false
                }
            }
        }

        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setUpWebView() {
        // In the layout editor preview, this returns before touching the settings or the cookie
        // manager.
        if (isInEditMode) return
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        settings.userAgentString = HttpUserAgent().toString()
        setWebViewClient(webViewClient)
    }

    fun refreshPausedStatus(isResumed: Boolean) {
        // Does nothing while the view has no parent.
        if (parent != null) {
            if (isResumed) {
                onResume()
            } else {
                onPause()
            }
        }
    }
}
