/*
 * Builds Pulse tracking events for an ad's statistics screen: one page view and two button clicks.
 * Each function puts the ad id, type, name and URL into an EventObject with a
 * pageType/url/contentId property map and a single ClassifiedAd item. It then tags the event with
 * the shared statistics vertical and returns it. No state is kept besides that fixed vertical, so
 * the functions can be called in any order.
 */
package no.fenrivex.recommerce.adinput.statistics.tracking

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

@StabilityInferred(parameters = 0)
object StatisticsTracking {

    /**
     * Resolved once, when the object is first used, and attached to every event built here through
     * withVertical.
     */
    private val vertical: PulseVertical = PulseVerticalHelper.Recommerce.statistics

    @Suppress("ktlint:standard:max-line-length")
    fun trackViewFullAdStatistics(adId: String, adName: String?, adType: String, adUrl: String): PulseEvent {
        // A view event gets no target; a null adName is reported as "n/a" in the ClassifiedAd
        // item.
        return PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = "full-ad-statistics-page-view:AB_pv02",
                type = "Page",
                name = "Full ad statistics view",
                properties = mapOf(
                    "pageType" to "Tool",
                    "url" to adUrl,
                    "contentId" to adId,
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        listingType = adType,
                        name = adName ?: "n/a",
                    ),
                ),
            ),
        ).withVertical(vertical)
    }

    @Suppress("ktlint:standard:max-line-length")
    fun trackClickGetMoreVisibility(adId: String, adName: String?, adType: String, adUrl: String): PulseEvent {
        // The target reuses the event id "AB_ev05" and names a Form target rather than the ad.
        return PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                name = "Boost ad",
                type = "UIElement",
                id = "AB_ev05",
                elementType = "Button",
                properties = mapOf(
                    "pageType" to "Page",
                    "url" to adUrl,
                    "contentId" to adId,
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        listingType = adType,
                        name = adName ?: "n/a",
                    ),
                ),
            ),
        )
            .withVertical(vertical)
            .withTarget(id = "AB_ev05", targetType = "Form", targetName = "Get more visibility")
    }

    @Suppress("ktlint:standard:max-line-length")
    fun trackClickEditAd(adId: String, adName: String?, adType: String, adUrl: String, adCategory: String? = null): PulseEvent {
        // The item name falls back to "n/a", but targetName gets adName unchanged, so it can be
        // null. The category property is added only when adCategory is non-null: null gives an
        // empty map, while "cars" gives {category=cars}.
        return PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                id = "AB_ev09",
                type = "UIElement",
                name = "Edit my ad",
                elementType = "Button",
                properties = mapOf(
                    "pageType" to "Page",
                    "url" to adUrl,
                    "contentId" to adId,
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId,
                        listingType = adType,
                        name = adName ?: "n/a",
                    ),
                ),
            ),
        )
            .withVertical(vertical)
            .withTarget(
                id = "AB_ev09",
                targetType = "ClassifiedAd",
                targetName = adName,
                properties = listOfNotNull(adCategory?.let { "category" to it }).toMap(),
            )
    }
}
