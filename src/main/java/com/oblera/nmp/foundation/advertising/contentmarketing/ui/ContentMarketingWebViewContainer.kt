/*
 * A layout container that fetches a content-marketing page through a use case, shows its HTML in
 * an embedded web view, and reports clicks and a one-time view event to pulse tracking. load
 * starts a coroutine on the main thread. On success it configures the web view, sets text zoom
 * from the device font scale, loads the HTML and shows the container. On failure it hides the
 * container. After the page is shown, visibility changes drive a timer that sends the view event
 * once the ad has been more than half visible for a total of one second. Detaching from the window
 * cancels the fetch and the pending timer.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.ui.trackVisibility
import com.oblera.nmp.foundation.advertising.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulData
import com.oblera.nmp.foundation.advertising.domain.usecase.ContentMarketingPageUseCase

import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.fenrivex.android.auth.FinnWebView
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.track.pulse.event.PulseVertical

import org.koin.core.context.GlobalContext

public class ContentMarketingWebViewContainer(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    /**
     * Both dependencies come from the Koin root scope and are resolved lazily, so neither is
     * looked up until first used.
     */
    private val contentMarketingPageUseCase: ContentMarketingPageUseCase by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get() }
    }
    private val pulseTracking: ContentMarketingPulseTracking by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get() }
    }

    /**
     * Work runs on the Main dispatcher, so the web view and parent callbacks are touched on the UI
     * thread. Detaching cancels only getPageJob, not this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private var getPageJob: Job? = null
    /**
     * Set only in showWebView, so after a failed fetch a later load call fetches again.
     */
    private var isLoaded = false
    /**
     * Base zoom percentage used when content-marketing text scaling is enabled.
     */
    private val webViewTextZoom = 60
    private val webView by lazy { findViewById<FinnWebView>(R.id.content_marketing_web_view) }

    // State for duration tracking
    private var isVisible = false
    private val viewabilityHandler: Handler = Handler(Looper.getMainLooper())
    private var lastVisibleStartTime: Long? = null
    /**
     * Sums visible time across separate visible spells and is never reset, so the one-second
     * requirement can be met by several shorter spells.
     */
    private var accumulatedVisibleTimeMs: Long = 0L
    /**
     * Set when the runnable first fires, so at most one view event is sent per instance.
     */
    private var hasTriggeredViewabilityEvent: Boolean = false

    // Store ad configuration for the view event
    private var creativeId: String? = null
    private var vertical: PulseVertical? = null

    // Callbacks to notify parent about visibility changes
    public var onViewLoaded: (() -> Unit)? = null
    public var onViewHidden: (() -> Unit)? = null

    init {
        contentDescription = context.getString(R.string.accessibility_ad)
    }

    /**
     * Dark mode and orientation are read from the configuration at call time and passed to the use
     * case. The call does nothing once a page has been shown.
     */
    public fun load(pulseVertical: PulseVertical) {
        if (isLoaded) return
        val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val isLandscapeMode = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        getPageJob =
            scope.launch {
                when (val result = contentMarketingPageUseCase(pulseVertical, isDarkMode, isLandscapeMode)) {
                    is Either.Right -> {
                        val contentfulData = result.value.contentfulData
                        webView.scrollBarStyle =
                            View.SCROLLBARS_INSIDE_OVERLAY
                        webView.isVerticalScrollBarEnabled = false
                        webView.isHorizontalScrollBarEnabled = false
                        webView.webViewClient =
                            object : WebViewClient() {
                                // Every navigation the page attempts, whatever URL it requests, is
                                // recorded as a click on the ad's own url and opened outside the
                                // app. Returning true stops the web view from navigating itself.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                ): Boolean {
                                    pulseTracking.trackClick(
                                        creativeId = contentfulData.id,
                                        targetUrl = contentfulData.url,
                                        vertical = pulseVertical,
                                        isSplitView = false,
                                        listIndex = 0,
                                    )
                                    onClickOpenHrefNewTask(contentfulData.url)
                                    return true
                                }
                            }
                        val deviceFontScale = resources.configuration.fontScale
                        // With scaling enabled, a font scale of 1.3 gives 78 and a scale of 0.85
                        // gives 60. With scaling disabled, 1.3 gives 130 and any scale of 1.0 or
                        // less gives null.
                        val textZoom =
                            when {
                                AdvertisingSettings.isContentMarketingTextScalingEnabled() ->
                                    // If Content Marketing scaling is enabled, use the text scale to
                                    // calculate the text zoom with a base text zoom of 60%.
                                    if (deviceFontScale > 1.0f) {
                                        (deviceFontScale * webViewTextZoom).roundToInt()
                                    } else {
                                        webViewTextZoom
                                    }
                                // If content marketing text scaling is disabled, use the text scale to
                                // calculate the text zoom with a base text zoom of 100%.
                                deviceFontScale > 1.0f ->
                                    (deviceFontScale * 100).roundToInt()
                                else -> null
                            }
                        // A null zoom leaves the web view's existing text zoom unchanged.
                        textZoom?.let { zoom -> webView.settings.textZoom = zoom }
                        webView.loadData(result.value.htmlData, "text/html", "UTF-8")
                        showWebView(contentfulData, pulseVertical)
                    }

                    is Either.Left -> {
                        // isLoaded stays false here, and the parent is told through onViewHidden.
                        hideWebView()
                    }
                }
            }
    }

    private fun hideWebView() {
        visibility = GONE
        onViewHidden?.invoke()
    }

    private fun showWebView(
        contentfulData: ContentfulData,
        vertical: PulseVertical,
    ) {
        visibility = VISIBLE
        isLoaded = true
        onViewLoaded?.invoke()

        // The web view counts as visible only when more than half of it is on screen.
        webView.trackVisibility { ratio ->
            val isCurrentlyVisible = ratio > 0.5f
            // Only crossings of the threshold are acted on. Repeated ratios on the same side are
            // ignored.
            if (isVisible == isCurrentlyVisible) return@trackVisibility
            isVisible = isCurrentlyVisible

            if (isCurrentlyVisible) {
                // Start visibility tracking
                if (!hasTriggeredViewabilityEvent) {
                    // Store the ad configuration in state variables
                    creativeId = contentfulData.id

                    this.vertical = vertical

                    lastVisibleStartTime = System.currentTimeMillis()
                    val requiredTimeMs: Long = 1000 // 1 second
                    // If 700 ms have already accumulated, the trigger is posted after 300 ms. With
                    // 1000 ms or more, it is posted with no delay.
                    val remainingTimeMs = max(0L, requiredTimeMs - accumulatedVisibleTimeMs)
                    viewabilityHandler.postDelayed(triggerRunnable, remainingTimeMs)
                }
            } else {
                // Dropping to half or less cancels the pending trigger and adds the elapsed spell
                // to the accumulated time.
                removeVisibleCallbackHandler()
            }
        }
    }

    private fun safeHrefWithHttps(href: String): String =
        if (!(href.startsWith("http://") || href.startsWith("https://"))) {
            "https://$href"
        } else {
            href
        }

    private fun onClickOpenHrefNewTask(href: String) {
        val safeUrl = safeHrefWithHttps(href)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl))
        try {
            // The intent is started from the activity resolved from this view's context. A missing
            // handler or a SecurityException is logged instead of rethrown.
            PresenterContext.getActivity(context).startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            NmpLog.e(this@ContentMarketingWebViewContainer, "No Activity found to handle Intent for $safeUrl")
        } catch (e: SecurityException) {
            NmpLog.e(
                this@ContentMarketingWebViewContainer,
                "SecurityException starting activity for URL $safeUrl: ${e.message}",
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the fetch keeps a result that arrives after detach from configuring or
        // showing this view.
        getPageJob?.cancel()
        // Closes any open visible spell, so its time still counts if the view is attached and
        // becomes visible again.
        removeVisibleCallbackHandler()
    }

    /**
     * Reads the stored creativeId and vertical. If either is null, no event is sent, but the flag
     * is still set, so no event will follow later.
     */
    private val triggerRunnable =
        Runnable {
            if (!hasTriggeredViewabilityEvent) {
                hasTriggeredViewabilityEvent = true

                val creativeId = this.creativeId
                val vertical = this@ContentMarketingWebViewContainer.vertical

                if (creativeId != null && vertical != null) {
                    pulseTracking.trackView(
                        creativeId = creativeId,
                        vertical = vertical,
                        false,
                        0,
                    )
                }
            }
        }

    /**
     * Cancels the pending trigger and adds the current spell's duration to the total. Because the
     * start time is cleared first, a call with no open spell only removes callbacks and adds
     * nothing.
     */
    fun removeVisibleCallbackHandler() {
        val startTime = lastVisibleStartTime
        lastVisibleStartTime = null
        if (startTime != null) {
            val duration = System.currentTimeMillis() - startTime
            accumulatedVisibleTimeMs += duration
        }
        viewabilityHandler.removeCallbacks(triggerRunnable)
    }
}
