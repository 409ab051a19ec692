/*
 * Shows a BankID page in an authenticated WebView inside Compose, with a spinner over it until
 * authentication finishes. Only after authentication succeeds does the view get its
 * redirect-watching client and load the URL. Failure hides the spinner and reports through
 * onError. The client intercepts any navigation whose URL contains a listed path and hands that
 * URL to the caller instead of loading it.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.AuthenticatedWebView

@Composable
fun SmidigBankIdWebView(
    modifier: Modifier = Modifier,
    url: String,
    overrideRedirectPaths: List<String>?,
    onOverrideRedirect: (String) -> Unit,
    onError: () -> Unit
) {
    // Starts true so the spinner shows during authentication; both callbacks clear it, which
    // removes the indicator on recomposition.
    var isLoading by remember { mutableStateOf(true) }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AndroidView(
            factory = { context ->
                AuthenticatedWebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            },
            update = {
                it.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                    override fun onSuccess() {
                        // The client is set before loadUrl so that the very first navigation is
                        // already checked against the redirect paths.
                        it.webViewClient = makeSmidigBankIdClient(overrideRedirectPaths, onOverrideRedirect)
                        it.loadUrl(url)
                        isLoading = false
                    }

                    override fun onFailure() {
                        isLoading = false
                        onError()
                    }
                })
            }
        )
        if (isLoading)
            CircularProgressIndicator(
                color = WarpTheme.colors.icon.active
            )
    }
}

fun makeSmidigBankIdClient(
    overrideRedirectPaths: List<String>?,
    onOverrideRedirect: (String) -> Unit
): WebViewClient {
    return object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request gives a null URL, so no path matches and the load goes ahead.
            val loadUrl = request?.url?.toString()
            // Returning true inside forEach exits shouldOverrideUrlLoading at the first matching
            // path; a null list falls to the elvis and returns false.
            overrideRedirectPaths?.forEach { path ->
                when {
                    loadUrl?.contains(path) == true -> {
                        onOverrideRedirect(loadUrl)
                        return true
                    }
                }
            } ?: return false

            // Reached when the list is empty or nothing matches, e.g. paths ["/done"] and a URL
            // ending in /start.
            return false
        }
    }
}
