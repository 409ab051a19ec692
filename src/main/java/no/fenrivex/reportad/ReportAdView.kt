/*
 * Shows the report form in a web view. loadUrl first runs authentication on the web view, then
 * loads the same URL whether that succeeds or fails. onDestroy clears the web view.
 */
package no.fenrivex.reportad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle

/**
 * Shows the report form in a web view where the user is logged in.
 */
class ReportAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewLifecycle {

    /**
     * Looked up on first use rather than in the constructor, once the view's children are in
     * place.
     */
    private val webView: AuthenticatedWebView by lazy { findViewById(R.id.report_ad_webview) }

    fun loadUrl(url: String) {
        webView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
            override fun onSuccess() {
                webView.loadUrl(url)
            }

            override fun onFailure() {
                webView.loadUrl(url)
            }
        })
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
        webView.clear()
    }
}
