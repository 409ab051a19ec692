/*
 * Supplies the link list and click handling for an ad-links view on a mobility item page. The
 * links come from the presenter's current result: the view's resource id name picks a placement,
 * and the links of the first CommonAdLinksData found in that placement are shown. A click on the
 * report-ad link opens the report destination and tracks it. Any other click first tracks a
 * motor-specific event, but only while the ad response is loaded, and then passes the URI to the
 * presenter. The tracker delegates call GlobalContext.get() when the view is built, so Koin must
 * already be started by then, while the presenter is only resolved on first use.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.AdLinksView
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class CommonAdLinksView(
    context: Context,
    attributeSet: AttributeSet? = null,
) : AdLinksView(context, attributeSet) {
    // Prefers the presenter from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        (
            context.getKoinScope()?.get<MobilityItemPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
        )
    }

    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val reportTracking: ReportTracking by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Yields null while the presenter has no result, because getAdLinksData returns early on a
     * null argument.
     */
    override fun getAdLinkData(): List<AdLink>? = getAdLinksData(presenter.getResult())

    override fun onLinkClick(adLink: AdLink) {
        // This branch never reaches presenter.onLinkClick, so the report-ad link gets no
        // TrackingContext and no presenter navigation.
        if (adLink.identifier == "report-ad") {
            reportAdClicked(presenter.adId)
        } else {
            val mobilityAdResponse = presenter.state.mobilityAdResponse

            // Only tracking depends on the loaded ad response; the presenter call below runs
            // whether or not it is null.
            if (mobilityAdResponse != null) {
                val adId = presenter.adId
                val linkUrl = adLink.uri
                // The vertical falls back to the orEmpty() value when the presenter has no result
                // yet.
                val vertical = presenter.getResult()?.pulseVertical().orEmpty()
                when (adLink.identifier) {
                    "liability_claim" -> {
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnCheckLiens(
                                adId = adId,
                                url = linkUrl,
                                vertical = vertical,
                                ad = mobilityAdResponse,
                            ),
                        )
                    }

                    "other_links" -> {
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnOtherLinksFromDealer(
                                adId = adId,
                                url = linkUrl,
                                vertical = vertical,
                                ad = mobilityAdResponse,
                                adLink = adLink,
                            ),
                        )
                    }

                    "eu_next_control" -> {
                        pulseTrackerHelper.track(
                            MotorTrackingImpl.trackClickOnCheckEUControl(
                                adId = adId,
                                url = linkUrl,
                                vertical = vertical,
                                ad = mobilityAdResponse,
                            ),
                        )
                    }

                    else -> {
                        // An unknown identifier is only printed and not tracked, yet the click is
                        // still handed to the presenter below.
                        println("Warning: Unexpected adLink identifier: " + adLink.identifier)
                    }
                }
            }
            // The link identifier is passed as the "name" entry, so the presenter can tell which
            // link was followed.
            presenter.onLinkClick(adLink.uri, this,
                TrackingContext(mapOf("name" to adLink.identifier)))
        }
    }

    private fun reportAdClicked(adId: Long) {
        // Navigation comes first, and the tracking call then maps the ad type in the presenter's
        // state to a vertical.
        getNavigator(context).set(context, ReportAdHelper.getReportAdDestination(adId))
        reportTracking.trackClickOnReportAnAd(
            adId,
            PulseVerticalHelper.verticalFromAdType(presenter.state.adType),
        )
    }

    fun getAdLinksData(objectResults: ObjectResults?): List<AdLink>? {
        // For example, a view with id safety_links maps to "common-ad-links", and useful_links
        // maps to "link-list". Any other id gives an empty placement, which returns null below.
        val placement = when (resources.getResourceEntryName(id)) {
            "safety_links" -> "common-ad-links"
            "useful_links" -> "link-list"
            else -> ""
        }
        // The placement is worked out before the null check, but an empty placement or a missing
        // result both end with no links.
        if (objectResults == null || placement.isEmpty()) return null

        // The title is changed on every call: safety links hide it, and useful links mark it as an
        // accessibility heading.
        if (placement == "common-ad-links") {
            findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title).visibility = View.GONE
        } else {
            ViewCompat.setAccessibilityHeading(findViewById(no.fenrivex.adlinks.R.id.useful_links_title), true)
        }

        // Only the first CommonAdLinks cell whose data is CommonAdLinksData counts, and a missing
        // placement or empty content gives null.
        return objectResults.get(placement)?.content?.filterIsInstance<CellContent.CommonAdLinks>()
            ?.map { it.data }
            ?.filterIsInstance<CommonAdLinksData>()
            ?.firstOrNull()
            ?.links
    }
}
