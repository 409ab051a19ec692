/*
 * Hooks click tracking onto the homes description's expandable layout after inflation. Each expand
 * sends a tracking URL built from the web server address and the ad id.
 */
package com.oblera.nmp.realestate.itempage.plugins

import android.view.ViewGroup
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.mp.KoinPlatformTools

class RealEstateHomesPlugin : ObjectPagePlugin {
	override fun afterInflate(container: ViewGroup) {
		container.findViewById<ExpandableLayout>(R.id.real_estate_homes_description_container)
			?.let { trackDescriptionExpandAndCollapse(it) }
	}

	/**
	 * Presenter and tracker are resolved once, when the hook is set, and captured by the expand
	 * callback, so every later expand reuses them.
	 */
	fun trackDescriptionExpandAndCollapse(expandCollapseLayout: ExpandableLayout) {
		// Resolve from the context's Koin scope, falling back to the root scope
		val presenter: RealestateItemPagePresenter =
			expandCollapseLayout.context.getKoinScope()?.get<RealestateItemPagePresenter>()
				?: KoinPlatformTools.defaultContext().get().get<RealestateItemPagePresenter>()
		val tracker: EventCollector =
			expandCollapseLayout.context.getKoinScope()?.get<EventCollector>()
				?: KoinPlatformTools.defaultContext().get().get<EventCollector>()
		expandCollapseLayout.onExpand {
			// For ad id 123 the path ends in ec/AD/SHOW_FULL_AD_CLICK?finnkode=123; no slash is
			// added before ec, so the webServer value must supply it.
			tracker.track(MutableFinnUrl("${AppEnvironment.webServer}ec/AD/SHOW_FULL_AD_CLICK?finnkode=${presenter.objectPageArgs.adId}"))
		}
	}
}
