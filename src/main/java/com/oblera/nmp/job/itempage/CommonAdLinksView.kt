/*
 * Custom AdLinksView for the job item page that reads its links from the presenter's
 * ObjectResults, picking the result group by the resource entry name of its own id. Clicks on the
 * report-ad link go through login and report tracking; every other link goes back to the
 * presenter, tagged with the link identifier as tracking name.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import com.oblera.nmp.job.itempage.results.ObjectResults
import com.oblera.nmp.job.itempage.results.content.CellContent
import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.AdLinksView
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loginui.Session
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Shows the common ad links or the useful links of a job item page, chosen by the id of the view.
 *
 * @param context Android context of the view
 * @param attributeSet Attributes
 */
class CommonAdLinksView(context: Context, attributeSet: AttributeSet? = null) :
    AdLinksView(context, attributeSet) {
    /**
     * Resolved on first use, preferring the Koin scope attached to the context and falling back to
     * the root scope.
     */
    private val presenter: JobItemPagePresenter by lazy {
        context.getKoinScope()?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobItemPagePresenter>()
    }

    /**
     * The root scope is read when the view is built, but ReportTracking itself is fetched only on
     * first access; session works the same way.
     */
    private val reportTracking: ReportTracking by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<ReportTracking>() }
    }

    private val session: Session by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<Session>() }
    }

    override fun getAdLinkData(): List<AdLink>? = getAdLinksData(presenter.result)

    override fun onLinkClick(adLink: AdLink) {
        if (adLink.identifier == "report-ad") {
            reportAdClicked(presenter.adId)
        } else {
            presenter.onLinkClick(
                url = adLink.uri,
                clickedView = this,
                trackingContext = TrackingContext(mapOf("name" to adLink.identifier))
            )
        }
    }

    private fun reportAdClicked(adId: Long) {
        val context = context
        // Navigation to the report destination runs inside requireLogin's block, while the
        // tracking call below runs unconditionally once requireLogin returns.
        session.requireLogin(context) {
            context.getNavigator().set(context, ReportAdHelper.getReportAdDestination(adId))
        }
        reportTracking.trackClickOnReportAnAd(
            adId = adId,
            vertical = PulseVerticalHelper.verticalFromAdType(presenter.adType)
        )
    }

    fun getAdLinksData(objectResults: ObjectResults?): List<AdLink>? {
        // The view id selects the group: safety_links reads "common-ad-links", useful_links reads
        // "link-list", and any other id gives an empty name and a null result.
        val objectGroup = when (resources.getResourceEntryName(id)) {
            "safety_links" -> "common-ad-links"
            "useful_links" -> "link-list"
            else -> ""
        }

        return if (objectResults != null && objectGroup.isNotEmpty()) {
            // Besides returning data, this changes the title view: it is hidden for the common ad
            // links and marked as an accessibility heading for the useful links.
            if (objectGroup == "common-ad-links") {
                (findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title)).visibility = View.GONE
            } else {
                ViewCompat.setAccessibilityHeading(
                    findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title),
                    true
                )
            }
            // Returns the links of the first CommonAdLinks cell in the group, or null when the
            // group or such a cell is absent.
            objectResults[objectGroup]
                ?.content
                ?.filterIsInstance<CellContent.CommonAdLinks>()
                ?.map { it.data as CommonAdLinksData }
                ?.filterIsInstance<CommonAdLinksData>()
                ?.firstOrNull()
                ?.links
        } else {
            null
        }
    }

    companion object
}
