/*
 * Hooks tracking onto the expandable description of real estate homes. When that layout expands, a
 * tracking URL built from the web server base and the ad id is sent through an event collector
 * resolved from Koin. No event is sent on collapse.
 */
package no.fenrivex.objectpage.plugins

import android.view.ViewGroup

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

/**
 * This plugin adds logic to the real estate homes fields.
 */
class RealEstateHomesPlugin : ObjectPagePlugin {
    override fun afterInflate(container: ViewGroup) {
        // If the layout has no description container, no tracking is set up.
        container.findViewById<ExpandableLayout>(R.id.real_estate_homes_description_container)?.apply {
            trackDescriptionExpandAndCollapse(this)
        }
    }

    private fun trackDescriptionExpandAndCollapse(expandCollapseLayout: ExpandableLayout) {
        val context = expandCollapseLayout.context
        // Resolve from the context's Koin scope, falling back to the root scope
        val presenter = context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
        // The presenter and tracker are resolved once, when the hook is attached, but the ad id is
        // read again on each expand.
        val tracker = context.getKoinScope()?.get<EventCollector>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<EventCollector>()

        expandCollapseLayout.onExpand {
            // "ec" is appended with no separator, so with webServer "<server>/" and ad id 123 the
            // tracked URL is "<server>/ec/AD/SHOW_FULL_AD_CLICK?finnkode=123".
            val baseUrl = AppEnvironment.webServer + "ec"
            tracker.track(MutableFinnUrl("$baseUrl/AD/SHOW_FULL_AD_CLICK?finnkode=${presenter.objectPageArgs.adId}"))
        }
    }
}
