/*
 * Hosts a hybrid web view in Compose, loading a page with consent passed through and Pulse
 * tracking attached. The factory creates the HybridView and installs a Pulse web controller that
 * sends each intercepted navigation either to the view's own URL handling or to a new request
 * carrying the handler's headers. It then sets up the handler and loads the URL. For a logged-in
 * user, the token cookie is written first, and the page load and consent preload run only in the
 * cookie callback. Pulse events from the page are parsed as JSON and passed to the tracker.
 */
package com.oblera.nmp.android.hybrid

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.example.hybrid.HybridView
import com.google.gson.JsonParser
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener
import com.oblera.pulse.tracker.hybrid.PulseHybridWebController
import com.sourcepoint.cmplibrary.util.extensions.preloadConsent
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.authdata.SpidInfo
import org.koin.androidx.compose.get
import org.koin.mp.KoinPlatformTools

@Composable
internal fun NMPHybridView(
    context: Context,
    url: String,
    post: Map<String, String> = emptyMap(),
    handler: NMPHybridHandler = NMPHybridHandler(context, emptyList()),
    enableLocalPageCache: Boolean = false,
    consentStore: ConsentStore = get(),
    spidInfo: SpidInfo = get()
) {

    AndroidView(
        factory = {
            val hybridView = HybridView(context)
            hybridView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            if (enableLocalPageCache) {
                // DOM storage is turned on only when local page caching is requested; otherwise
                // the view's default is kept.
                hybridView.settings.domStorageEnabled = true
            }

            val pulseController = object : PulseHybridWebController() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A null request gives the string "null" here, since toString on a null value
                    // returns that text.
                    val newUrl = request?.url.toString()
                    Log.d("HybridSDK", "shouldOverrideUrlLoading: $newUrl")
                    // When handleUrl returns true nothing more is done; otherwise the page's
                    // headers are merged with the handler's, and the handler's values win on
                    // duplicate keys.
                    if (hybridView.handleUrl(newUrl)) {
                    } else {
                        val requestHeaders =
                            request?.requestHeaders?.toMutableMap() ?: mutableMapOf()
                        hybridView.request(newUrl, requestHeaders + handler.headers)
                    }
                    // Returning true in every branch stops the WebView from loading the URL
                    // itself.
                    return true
                }

            }

            hybridView.setupHybridPulseTracking(pulseController)
            hybridView.setup(handler)
            val decoratedUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("_sp_pass_consent", "true")
                .build()
                .toString()

            if (spidInfo.isLoggedIn) {
                // Hand the login token to the web session before loading the page
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Production uses the cookie name __flt; any other environment uses __flt_dev.
                val flt = if (AppEnvironment.environment == AppEnvironment.PRODUCTION) "__flt" else "__flt_dev"
                // The load runs inside the callback, so the first page request is made only after
                // the login cookie has been stored.
                cookieManager.setCookie(AppEnvironment.webServer, "$flt=${spidInfo.token}") {
                    hybridView.request(decoratedUrl, post + handler.headers)
                    hybridView.preloadConsent(consentStore.spConsents)
                }
            } else {
                // Handler headers override post entries that share a key.
                hybridView.request(decoratedUrl, post + handler.headers)
                hybridView.preloadConsent(consentStore.spConsents)
            }

            hybridView
        }
    )
}

internal fun WebView.setupHybridPulseTracking(webController: PulseHybridWebController) {
    // Resolved from Koin's root scope directly, because this extension is not composable and
    // cannot use get().
    val pulseTrackerProvider = KoinPlatformTools.defaultContext()
        .get().scopeRegistry.rootScope.get<PulseTrackerProvider>()

    pulseTrackerProvider.setupHybridMode(this, webController, true, object :
        PulseHybridEventListener {
        override fun onPulseHybridEventIntercepted(message: String?) {
            try {
                message?.let {
                    // A message that is not a JSON object throws here and is only logged, so that
                    // event is not tracked; a null message is ignored.
                    val json = JsonParser().parse(it).asJsonObject
                    pulseTrackerProvider.track(json)
                }
            } catch (ex: Exception) {
                Log.d("onPulseHybridEventIntercepted", ex.message.toString())
            }
        }
    })
}
