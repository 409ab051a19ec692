/*
 * Fills an ad-links view with links taken from the object page presenter's results, and routes
 * clicks on those links. This view's layout id picks which results cell supplies the links. The
 * report-ad link opens the report screen and is tracked. Any other link goes back to the
 * presenter, with its identifier as the tracking name.
 */
package no.fenrivex.objectpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.AdLinksView
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.adlinks.R
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.navigation.ObjectPageScreens
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.reportad.ReportTracking
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class CommonAdLinksView(
    context: Context,
    attrs: AttributeSet? = null
) : AdLinksView(context, attrs) {

    /**
     * Uses the presenter from the context's Koin scope when there is one, and otherwise the one in
     * Koin's root scope; it is resolved on first use.
     */
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val reportTracking: ReportTracking by GlobalContext.get().inject()

    override fun getAdLinkData() = presenter.result.getAdLinksData()

    override fun onLinkClick(adLink: AdLink) {
        val trackingContext: TrackingContext
        when (adLink.identifier) {
            // The report link is handled here and its uri is not passed on to the presenter.
            REPORT_AD -> reportAdClicked(presenter.adId)
            else -> {
                trackingContext = TrackingContext(
                    mapOf(
                        "name" to adLink.identifier
                    )
                )
                presenter.onLinkClick(adLink.uri, this, trackingContext)
            }
        }
    }

    private fun reportAdClicked(adId: Long) {
        val context = checkNotNull(context)
        context.getNavigator().set(context, ObjectPageScreens.ReportAd(adId))
        reportTracking.trackClickOnReportAnAd(
            adId = adId,
            vertical = PulseVerticalHelper.verticalFromAdType(presenter.adType)
        )
    }

    private fun ObjectResults?.getAdLinksData(): List<AdLink>? {
        // The layout id of this view decides which results cell supplies the links
        val identifier = resources.getResourceEntryName(id)
        // An id named "safety_links" reads the "common-ad-links" cell and "useful_links" reads
        // "link-list"; any other id gives an empty key, so no links are returned.
        val commonAdLinksIdentifier = when (identifier) {
            "safety_links" -> "common-ad-links"
            "useful_links" -> "link-list"
            else -> ""
        }

        if (this != null && commonAdLinksIdentifier.isNotEmpty()) {
            // Safety links hide the useful-links title, while useful links mark that title as an
            // accessibility heading.
            if (commonAdLinksIdentifier == "common-ad-links") {
                findViewById<View>(R.id.useful_links_title).isVisible = false
            } else {
                findViewById<View>(R.id.useful_links_title).apply {
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            }
            // Takes the first CommonAdLinks content in that cell whose data is CommonAdLinksData;
            // the result is null if the cell, its content or such a match is absent.
            return this[commonAdLinksIdentifier]?.content?.filterIsInstance<CellContent.CommonAdLinks>()
                ?.map { it.data }
                ?.filterIsInstance<CommonAdLinksData>()
                ?.firstOrNull()?.links
        }
        return null
    }

    companion object {
        private const val REPORT_AD = "report-ad"
    }
}
