/*
 * Shows a web page full-screen in a Compose layout, under a top bar with a close button and with a
 * spinner laid over it while loading. The web view is created once and authenticated before
 * anything is loaded. Only on success does it get a client and load the given url. Authentication
 * failure and navigation to a url containing "choose-products" are passed to the caller's
 * callbacks. The spinner flag is the one state shared between the web view callbacks and the
 * layout.
 */
package no.fenrivex.adinput.pagetwo.widgets

import android.content.res.Resources
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.dna.R
import theme.FinnDimensions
import theme.FinnTheme

/**
 * This is a container view which holds the page 2 web view
 * @param onComplete - callback to be invoked when flow is completed
 * @param onError - callback to be invoked when authentication of the web view fails
 */
@Suppress("LongMethod")
@Composable
fun Page2Widget(url: String, onComplete: () -> Unit, onError: () -> Unit) {
    // Starts true so the spinner covers the authentication phase. It is kept across recompositions
    // by remember, and only the auth failure callback or a page start ever set it, always to
    // false.
    var showSpinner by remember { mutableStateOf(true) }
    FinnTheme {
        // The spinner is emitted after the column inside this Box, so it is drawn on top of the
        // web view and centred by its own align modifier.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(color = FinnTheme.colors.bgPrimary),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is an empty text, so the bar only carries the close button. Its
                // elevation comes from getAppBarElevation, which drops it to none when the system
                // is in dark mode.
                TopAppBar(
                    title = { Text(text = "") },
                    navigationIcon = {
                        BackButtonAppBar()
                    },
                    backgroundColor = FinnTheme.colors.bgPrimary,
                    contentColor = FinnTheme.colors.textPrimary,
                    elevation = getAppBarElevation(FinnTheme.dimensions),
                )
                // Only a factory is given, so the view is built and authenticated on first
                // composition. A later change to url does not reload it.
                AndroidView(
                    factory = { context ->
                        val authenticatedWebView =
                            AuthenticatedWebView(context = context)
                        authenticatedWebView.layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        authenticatedWebView.authenticateWebView(
                            object : AuthenticatedWebView.AuthCallback {
                                // The spinner is cleared before onError so it does not keep
                                // spinning if the caller leaves this screen shown.
                                override fun onFailure() {
                                    showSpinner = false
                                    onError()
                                }

                                override fun onSuccess() {
                                    authenticatedWebView.apply {
                                        // The client is set before loadUrl so the very first load
                                        // already passes through onPageStarted and the url check
                                        // below.
                                        webViewClient = object : WebViewClient() {
                                            override fun onPageStarted(
                                                view: WebView?,
                                                pageUrl: String?,
                                                favicon: Bitmap?
                                            ) {
                                                // Hides the spinner when loading begins, not when
                                                // the page finishes, and again for every later page
                                                // start.
                                                showSpinner = false

                                                super.onPageStarted(view, pageUrl, favicon)
                                            }

                                            override fun shouldOverrideUrlLoading(
                                                view: WebView?,
                                                request: WebResourceRequest?
                                            ): Boolean {
                                                // If request is null, the url is null and toString
                                                // gives "null", which lacks the marker, so the load
                                                // goes ahead. A link whose url holds
                                                // "choose-products" calls onComplete and returns
                                                // true, so the web view does not load it.
                                                if (request?.url.toString()
                                                        .contains("choose-products")
                                                ) {
                                                    onComplete()
                                                    return true
                                                }
                                                return false
                                            }
                                        }
                                        loadUrl(url)
                                    }
                                }
                            }
                        )
                        authenticatedWebView
                    }
                )
            }
            // Reading showSpinner here makes the Box recompose and drop the indicator once a
            // callback sets it false.
            if (showSpinner) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.nmp_brand_color_secondary),
                )
            }
        }
    }
}

/**
 * back button for app bar
 */
@Composable
internal fun BackButtonAppBar() {
    val context = LocalContext.current
    // Tapping calls goBack on the navigator that getNavigator returns for the current context. The
    // cross icon has an empty content description.
    IconButton(
        onClick = { getNavigator(context).goBack(context) },
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_cross),
                contentDescription = "",
                contentScale = ContentScale.Crop,
            )
        }
    )
}
/**
 * calculate elevation for screen depending on dark/light mode
 */
private fun getAppBarElevation(dimensions: FinnDimensions) =
    if (AppEnvironment.isDarkMode(Resources.getSystem())) dimensions.elevationNone else dimensions.elevationSmall
