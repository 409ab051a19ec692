/*
 * Shows a web page, such as an embedded video, in a full-size WebView layered above its siblings
 * at z-index 5. The factory builds the view once, with JavaScript and DOM storage on. The update
 * block loads the given URL. The client cancels every navigation the page starts and reloads one
 * itself only when isSameDomain matches its host to that URL's host.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.google.common.net.InternetDomainName
import com.oblera.nmp.warp.theme.WarpTheme

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun Video(
    url: String,
) {
    // This value is read during composition and captured by the factory, so the background is
    // applied only when the WebView is first created.
    val backgroundColor = WarpTheme.colors.background.default

    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                setBackgroundColor(backgroundColor.toArgb())

                webViewClient = object : WebViewClient() {
                    // Only navigations within the original URL's domain are followed
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        if (request?.url == null) {
                            return true
                        }

                        // Two subdomains of one registrable domain reduce to the same value and
                        // are reloaded, while a link to another site is dropped. Returning true in
                        // every case keeps the WebView from loading the request on its own.
                        if (isSameDomain(Uri.parse(url), request.url) && view != null) {
                            view.loadUrl(request.url.toString())
                        }

                        return true
                    }
                }
            }
        },
        update = { webView ->
            webView.loadUrl(url)
        },
        modifier = Modifier
            .fillMaxSize()
            .zIndex(5f),
    )
}

// An IP address, or a host under no public suffix, has no private domain and is compared whole.
fun isSameDomain(originalUrl: Uri, newUrl: Uri): Boolean {
    // If neither URL has a host, both sides are null and compare equal, so the two URLs count as
    // the same domain.
    return originalUrl.host?.let { runCatching { InternetDomainName.from(it).topPrivateDomain().toString() }.getOrDefault(it) } ==
        newUrl.host?.let { runCatching { InternetDomainName.from(it).topPrivateDomain().toString() }.getOrDefault(it) }
}
