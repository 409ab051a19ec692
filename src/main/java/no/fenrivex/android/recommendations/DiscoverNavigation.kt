/*
 * Handles taps on and displays of discovery items by sending Pulse tracking events and, for
 * clicks, opening the matching destination. Every tracked event is built by trackEvent from the
 * first matching recommendation map in the item's Pulse data, merged with the optional context
 * stored by setTrackingContext. That context must be set before events fire to be included. Ad
 * items open an object page through the navigator; external items open their url through auth.
 */
package no.fenrivex.android.recommendations

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.Pulse

@StabilityInferred(parameters = 0)
class DiscoverNavigation(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val auth: Auth,
) {

    fun onItemClicked(context: Context, item: DiscoveryItem) {
        // The click is tracked before any navigation, even for item kinds that lead nowhere.
        item.tracking?.pulse?.let { trackEvent(it, "click") }

        when (item) {
            is DiscoveryAdItem -> {
                context.getNavigator().set(context, GlobalScreens.ObjectPage(item.id.toLong()))
            }
            is DiscoveryExternalItem -> {
                // For hotel ads, one character is cut from the end of webServer and the relative
                // url is appended to what remains.
                if (item.adType == DiscoverPresenter.AD_TYPE_HOTEL) {
                    // Hotel ads carry a url relative to the web server
                    item.url?.let { url ->
                        auth.openExternalLink(
                            context = context,
                            url = AppEnvironment.Companion.webServer.dropLast(1) + url
                        )
                    }
                } else {
                    item.url?.let { url ->
                        auth.openExternalLink(context, url)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * While null, events carry only the recommendation's own entries.
     */
    private var trackingContext: Map<String, Any>? = null

    private fun trackEvent(pulse: Pulse, type: String) {
        // Only the first recommendation whose event type matches is sent; if none matches, or the
        // list is null, nothing is tracked.
        pulse.recommendation?.firstOrNull { rec ->
            with(PulseTrackerHelper) { rec.isPulseEventOfType(type) }
        }?.let { recommendation ->
            val eventMap = mutableMapOf<String, Any>().apply {
                putAll(recommendation)
                // Context entries are put last, so on a shared key the context value replaces the
                // recommendation's.
                trackingContext?.let {
                    putAll(it)
                }
            }
            pulseTrackerHelper.trackAny(eventMap)
        }
    }

    fun onItemDisplayed(item: DiscoveryItem) {
        item.tracking?.pulse?.let { pulse ->
            trackEvent(pulse, "view")
        }
    }

    /**
     * Tracks a click without opening anything.
     */
    fun trackClickEvent(item: DiscoveryItem) {
        item.tracking?.pulse?.let { pulse ->
            trackEvent(pulse, "click")
        }
    }

    fun setTrackingContext(trackingContext: Map<String, Any>?) {
        this.trackingContext = trackingContext
    }
}
